package com.garsara.upshotV2.cut;

import android.view.View;

/**
 * Keypad done button: returns the typed text.
 */
class DoneClickListener implements View.OnClickListener {

	private final CutControlInputActivity activity;

	DoneClickListener(CutControlInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Hands over whatever was typed, even when it is empty.
		activity.submit();
	}
}
