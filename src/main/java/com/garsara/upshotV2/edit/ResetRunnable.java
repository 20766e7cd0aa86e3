package com.garsara.upshotV2.edit;

import android.view.View;

/** Ends the recording state on screen: hides the recording sign. */
class ResetRunnable implements Runnable {

    private final LandScapeEditActivity activity;

    ResetRunnable(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both the sign and the activity's recording flag are cleared, so the two stay in step.
        activity.voiceRecordingView.setVisibility(View.GONE);
        activity.setVoiceRecordingState(false);
    }
}
