package com.garsara.upshotV2.cut;

import android.view.View;

/**
 * Undo button: drops the last cut; the first entry (the whole video) always stays.
 */
class CancelClickListener implements View.OnClickListener {

	private final CutActivity activity;

	CancelClickListener(CutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Never pops the first entry, the whole video; a single entry does nothing.
		if (activity.editHistory.size() > 1) {
			activity.editHistory.pop();
			activity.editMode = -1;
			activity.rebuildPlayback();
		}
	}
}
