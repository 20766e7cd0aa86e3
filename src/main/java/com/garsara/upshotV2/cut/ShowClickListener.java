package com.garsara.upshotV2.cut;

import android.view.View;

/**
 * Scissors button: shows the range startTime..endTime on the timeline and plays it.
 */
class ShowClickListener implements View.OnClickListener {

	private final CutActivity activity;

	ShowClickListener(CutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addClip();
		// Sent as a message, so playback starts after this click has returned.
		activity.handler.sendEmptyMessage(CutActivity.MSG_PLAY_SEGMENT);
	}
}
