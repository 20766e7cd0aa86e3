package com.garsara.upshotV2.edit;

import android.view.View;

/** Keeps the recorded voice and goes back to the main tools. */
class VoiceOkListener implements View.OnClickListener {

    private final LandScapeEditActivity activity;

    VoiceOkListener(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The take is kept before the tools go back to the main state, 200.
        activity.finishVoiceRecording();
        activity.setToolState(200);
    }
}
