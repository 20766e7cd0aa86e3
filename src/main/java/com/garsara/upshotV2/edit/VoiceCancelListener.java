package com.garsara.upshotV2.edit;

import android.view.View;

/** Throws the recorded voice away and goes back to the main tools. */
class VoiceCancelListener implements View.OnClickListener {

    private final LandScapeEditActivity activity;

    VoiceCancelListener(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The take is dropped before the tools go back to the main state, 200.
        activity.discardVoiceRecording();
        activity.setToolState(200);
    }
}
