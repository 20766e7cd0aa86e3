package com.garsara.upshotV2.cut;

import android.view.View;

/**
 * Top back button: leaves the cut screen.
 */
class BackClickListener implements View.OnClickListener {

	private final CutActivity activity;

	BackClickListener(CutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closes without exporting the kept segments.
		activity.finish();
	}
}
