package com.garsara.upshotV2.cut;

import android.view.View;
import android.widget.TextView;

/**
 * Keypad key (a digit or the colon): appends the key's text to the input.
 */
class DigitClickListener implements View.OnClickListener {

	private final CutControlInputActivity activity;

	DigitClickListener(CutControlInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Appends the tapped key's own label, so the view must be a TextView.
		activity.inputText.append(((TextView) v).getText());
	}
}
