package com.garsara.upshotV2.cut;

import android.view.View;

/**
 * Cut button: removes the shown range from the timeline; the screen goes back to showing no range.
 */
class ActionClickListener implements View.OnClickListener {

	private final CutActivity activity;

	ActionClickListener(CutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Cleared before removeRange, so the screen shows no range afterwards.
		activity.editMode = -1;
		activity.removeRange(activity.startTime, activity.endTime);
	}
}
