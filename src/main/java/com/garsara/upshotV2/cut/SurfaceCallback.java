package com.garsara.upshotV2.cut;

import android.view.SurfaceHolder;

import com.garsara.videoeditor.R;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Preview surface: once it has a size, the player draws into it and the panels are sized around it.
 */
class SurfaceCallback implements SurfaceHolder.Callback {

	private final CutActivity activity;

	SurfaceCallback(CutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Done on every size change, not only at creation, since the panels are sized around the
		// surface.
		activity.player.setGpuImageView((GPUImageView) activity.findViewById(R.id.video_view_fragment));
		activity.layoutPanels();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
