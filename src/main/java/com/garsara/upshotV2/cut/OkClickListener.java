package com.garsara.upshotV2.cut;

import android.view.View;

/**
 * OK button: exports the kept segments and goes on to the edit screen.
 */
class OkClickListener implements View.OnClickListener {

	private final CutActivity activity;

	OkClickListener(CutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Exports what is kept, not the shown range.
		activity.exportVideo();
	}
}
