package com.garsara.upshotV2.edit.videopicker;

/**
 * One video of the device's video store: its file, length in milliseconds and frame size as
 * shown (after its rotation).
 */
final class VideoItem {

	/**
	 * The video file's path as MediaStore gives it.
	 */
	final String path;
	final long duration;
	/**
	 * Width and height are already swapped for a video turned 90 or 270 degrees.
	 */
	final int width;
	final int height;

	VideoItem(String path, long duration, int width, int height) {
		this.path = path;
		this.duration = duration;
		this.width = width;
		this.height = height;
	}
}
