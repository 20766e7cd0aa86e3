package com.garsara.upshotV2.capture;

import android.view.View;

/**
 * Switches between the front and back cameras, while not recording.
 */
class SwitchCameraListener implements View.OnClickListener {
	private final VideoRecordActivity activity;

	SwitchCameraListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The recorder holds the camera while a clip records, so a switch is skipped then.
		if (activity.clipState.getState() == 2) return;
		activity.recorder.switchCamera(activity.cameraView.getHolder());
	}
}
