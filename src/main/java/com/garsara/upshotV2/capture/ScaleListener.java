/*
 * Passes each pinch step's scale factor to the recorder's zoom.
 */
package com.garsara.upshotV2.capture;

import android.view.ScaleGestureDetector;

/**
 * A pinch zooms the camera.
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	private final VideoRecordActivity activity;

	ScaleListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		activity.recorder.zoom(detector.getScaleFactor());
		// Returning true makes the next factor relative to this event.
		return true;
	}
}
