package com.garsara.upshotV2.capture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 11, sent while a clip records: brings the recording clip's length up to date, shows it,
 * and stops the clip when the 30 s cap is reached.
 */
class UiHandler extends Handler {
	private final VideoRecordActivity activity;

	UiHandler(VideoRecordActivity activity) {
		// Uses the main looper, so ticks from RecordStartThread are handled on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Ticks queued just before a stop still arrive, and these checks drop them.
		if (msg.what != 11 || activity.clipState.getState() != 2 || activity.clipState.startTime < 0) {
			return;
		}
		activity.updateClipDuration(activity.clips.get(activity.clips.size() - 1));
		activity.updateProgress();
		if (activity.isMaxDurationReached()) {
			activity.stopRecording();
		}
	}
}
