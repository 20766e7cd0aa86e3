package com.garsara.upshotV2.capture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 11, sent while a clip records: shows the recorded length so far, and stops the clip
 * when the 30 s cap is reached.
 */
class UiHandler extends Handler {
	private final VideoRecordActivity activity;

	UiHandler(VideoRecordActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 11 || activity.clipState.getState() != 2 || activity.clipState.startTime < 0) {
			return;
		}
		long total = activity.getTotalDurationMs() + System.currentTimeMillis() - activity.clipState.startTime;
		activity.recordProgressBar.setProgress((int) total);
		if (total >= 30000L) {
			activity.stopRecording();
		}
	}
}
