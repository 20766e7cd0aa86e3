package com.garsara.upshotV2.capture;

/**
 * Told by VideoRecorder when a clip's recording has begun, or could not begin.
 */
class RecordCallback {
	private final VideoRecordActivity activity;
	private final RecordClip clip;

	RecordCallback(VideoRecordActivity activity, RecordClip clip) {
		this.activity = activity;
		this.clip = clip;
	}

	/** Starts the clip's clock. */
	void onStarted() {
		// UiHandler skips ticks while startTime is negative, so the clip's length only counts from
		// the moment recording really began.
		activity.clipState.startTime = System.currentTimeMillis();
	}

	/** The recorder failed: the clip is dropped and the screen stops recording. */
	void onFailed() {
		activity.clips.remove(clip);
		// 1 is stopped, which also ends RecordStartThread's tick loop.
		activity.clipState.setState(1);
		activity.updateButtons();
		activity.updateProgress();
		activity.updateOrientationLock();
	}
}
