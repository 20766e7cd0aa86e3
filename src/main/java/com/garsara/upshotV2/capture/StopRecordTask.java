package com.garsara.upshotV2.capture;

import com.garsara.upshot.util.AppLogger;

import java.io.File;

/**
 * Run by VideoRecorder once a clip's file is closed: logs the clip and shows the new length.
 */
class StopRecordTask implements Runnable {
	private final VideoRecordActivity activity;
	private final File file;
	private final RecordClip clip;

	StopRecordTask(VideoRecordActivity activity, File file, RecordClip clip) {
		this.activity = activity;
		this.file = file;
		this.clip = clip;
	}

	@Override
	public void run() {
		// length() is read after the recorder has been closed, so it gives the finished size.
		AppLogger.getInstance().log("clip %s: %d ms, %d bytes", file.getName(), clip.durationMs, file.length());
		activity.updateProgress();
	}
}
