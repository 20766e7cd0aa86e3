package com.garsara.upshotV2.capture;

/**
 * After a clip is deleted: with no clips left, the orientation is free again.
 */
class ResetRunnable implements Runnable {
	private final VideoRecordActivity activity;

	ResetRunnable(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This is the same lock update that a failed start and a mode switch run.
		activity.updateOrientationLock();
	}
}
