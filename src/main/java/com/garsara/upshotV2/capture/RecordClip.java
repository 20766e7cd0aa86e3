package com.garsara.upshotV2.capture;

/**
 * One recorded clip: its file, and its length split into durationMs and the bonusMs that
 * VideoRecordActivity moves out of the first half second.
 */
class RecordClip {
	String filePath;
	long startTime;
	/**
	 * durationMs plus bonusMs is the clip's full length on the timeline.
	 */
	long durationMs;
	long bonusMs;
}
