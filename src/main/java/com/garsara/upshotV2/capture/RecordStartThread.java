package com.garsara.upshotV2.capture;

/**
 * Ticks the capture screen while a clip records: message 11 every 100 ms until the state leaves
 * recording.
 */
class RecordStartThread extends Thread {
	private final VideoRecordActivity activity;

	RecordStartThread(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The state is read on every pass, so setting it to 1 ends the thread within about 100 ms.
		while (activity.clipState.getState() == 2) {
			activity.tickHandler.sendEmptyMessage(11);
			try {
				sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
