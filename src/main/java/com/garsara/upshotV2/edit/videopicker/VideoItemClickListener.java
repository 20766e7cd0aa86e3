package com.garsara.upshotV2.edit.videopicker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsara.upshot.AppConfig;
import com.garsara.upshotV2.cut.LandscapeCutActivity;
import com.garsara.upshotV2.cut.PortraitCutActivity;

/**
 * A tap on a video opens the cut screen for it: landscape for a wide video, else portrait. The
 * video's own shape decides the cut and edit screens' layout (capture mode 2).
 */
final class VideoItemClickListener implements AdapterView.OnItemClickListener {

	private final VideoPickActivity activity;

	VideoItemClickListener(VideoPickActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items must be VideoItems; any other type throws ClassCastException here.
		VideoItem item = (VideoItem) parent.getItemAtPosition(position);
		// Mode and sizes are set before the cut screen starts. Video and preview both take the
		// shown size, so a 1920x1080 clip gives a 1920x1080 preview.
		AppConfig.setCaptureMode(2);
		AppConfig.setVideoSize(item.width, item.height);
		AppConfig.setPreviewSize(item.width, item.height);
		Intent intent;
		// A square video, width equal to height, opens the portrait screen.
		if (item.width > item.height) {
			intent = new Intent(activity, LandscapeCutActivity.class);
		} else {
			intent = new Intent(activity, PortraitCutActivity.class);
		}
		// This key must match the one the cut screens read.
		intent.putExtra("VIDEO_ITEM_PATH", item.path);
		activity.startActivity(intent);
	}
}
