package com.garsara.upshotV2.capture;

import android.content.Intent;
import android.view.View;

import com.garsara.upshotV2.edit.videopicker.VideoPickActivity;

/**
 * The left button: with no clips it opens the video picker; else the first press marks the last
 * clip ("BBB") and the second deletes it.
 */
class LeftButtonListener implements View.OnClickListener {
	private final VideoRecordActivity activity;

	LeftButtonListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no clips there is nothing to mark, so the button opens the picker instead.
		if (activity.clips.size() == 0) {
			activity.startActivity(new Intent(activity, VideoPickActivity.class));
		} else if ("BBB".equals(activity.leftButton.getTag())) {
			activity.deleteLastClip();
		} else {
			activity.leftButton.setTag("BBB");
			activity.updateButtons();
		}
	}
}
