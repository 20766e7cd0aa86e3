/*
 * Drives hold-to-record: touch down locks the other buttons and starts a clip; lifting the finger
 * or a cancelled gesture stops recording and unlocks them.
 */
package com.garsara.upshotV2.capture;

import android.view.MotionEvent;
import android.view.View;

/**
 * The centre button: pressing starts a clip, releasing stops it.
 */
class CenterTouchListener implements View.OnTouchListener {
	private final VideoRecordActivity activity;

	CenterTouchListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			activity.disableButtons();
			activity.startRecordClip();
			// Consuming the down event makes the view deliver the matching up or cancel.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.stopRecording();
			activity.enableButtons();
			return true;
		default:
			return false;
		}
	}
}
