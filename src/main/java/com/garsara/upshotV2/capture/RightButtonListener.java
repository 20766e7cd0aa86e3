package com.garsara.upshotV2.capture;

import android.view.View;

import com.garsara.upshot.AppConfig;

/**
 * The right button: with no clips it switches the capture mode between square (0) and full
 * screen (1); else it joins the clips and opens the cut screen.
 */
class RightButtonListener implements View.OnClickListener {
	private final VideoRecordActivity activity;

	RightButtonListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.clips.size() > 0) {
			activity.startProcessing();
			return;
		}
		// The mode only changes while there are no clips, so all recorded clips share one mode.
		AppConfig.setCaptureMode(AppConfig.getCaptureMode() == 0 ? 1 : 0);
		activity.updateControlsForMode();
		activity.updateButtons();
		activity.updateOrientationLock();
	}
}
