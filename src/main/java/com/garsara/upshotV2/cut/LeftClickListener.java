package com.garsara.upshotV2.cut;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

/**
 * Opens the keypad (request 20001) to type the range's start time, starting from the current one in
 * seconds.
 */
class LeftClickListener implements View.OnClickListener {

	private final CutActivity activity;

	LeftClickListener(CutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CutControlInputActivity.class);
		// 1 marks the start; RightClickListener sends 2 for the end.
		intent.putExtra("TEXT_POSITION", 1);
		// Milliseconds to seconds as a float string: 12500 becomes "12.5".
		intent.putExtra("TXT_INPUT_DATA_KEY", String.valueOf(activity.startTime / 1000f));
		intent.putExtra("IS_LANDSCAPE_ORIENTATION",
				activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		// Both ends use request 20001, so TEXT_POSITION tells them apart.
		activity.startActivityForResult(intent, 20001);
	}
}
