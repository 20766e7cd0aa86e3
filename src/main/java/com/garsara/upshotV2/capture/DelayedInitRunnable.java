package com.garsara.upshotV2.capture;

/**
 * Runs once the layout is in place: sizes the square frame and the controls for the mode.
 */
class DelayedInitRunnable implements Runnable {
	private final VideoRecordActivity activity;

	DelayedInitRunnable(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The post can run after the screen has closed, so a finishing activity is not resized.
		if (activity.isFinishing()) return;
		activity.sizeCenterView();
		activity.updateControlsForMode();
	}
}
