package com.garsara.upshotV2.edit;

import android.view.View;

/** Hides the voice recording sign when a take stops. */
class UiUpdateTask implements Runnable {

    private final PortraitEditActivity activity;

    UiUpdateTask(PortraitEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This only hides the sign; it neither stops nor keeps the take.
        activity.voiceRecordingView.setVisibility(View.GONE);
    }
}
