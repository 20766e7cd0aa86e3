package com.garsara.upshotV2.edit;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records while the voice button is held; on release the recording stops and the button gives
 * way to cancel and ok.
 */
class VoiceTouchListener implements View.OnTouchListener {

    private final LandScapeEditActivity activity;

    VoiceTouchListener(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.startVoiceRecording();
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL also stops the recording, so a touch taken over by a parent never leaves it
            // running.
            case MotionEvent.ACTION_CANCEL:
                activity.stopVoiceRecording();
                // INVISIBLE rather than GONE keeps the start button's space, so cancel and ok
                // appear without the layout shifting.
                activity.voiceStartButton.setVisibility(View.INVISIBLE);
                activity.voiceCancelButton.setVisibility(View.VISIBLE);
                activity.voiceOkButton.setVisibility(View.VISIBLE);
                break;
        }
        return true;
    }
}
