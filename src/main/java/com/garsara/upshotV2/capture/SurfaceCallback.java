package com.garsara.upshotV2.capture;

import android.view.SurfaceHolder;

/**
 * Starts the camera preview on the surface, and stops it when the surface goes.
 */
class SurfaceCallback implements SurfaceHolder.Callback {
	private final VideoRecordActivity activity;

	SurfaceCallback(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		activity.recorder.startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is released here so other apps can open it; surfaceCreated opens it again.
		activity.recorder.stopPreview();
	}
}
