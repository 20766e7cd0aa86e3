package com.garsara.upshotV2.cut;

import android.view.View;

/**
 * Keypad delete key: drops the last character of the input.
 */
class DeleteClickListener implements View.OnClickListener {

	private final CutControlInputActivity activity;

	DeleteClickListener(CutControlInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CharSequence text = activity.inputText.getText();
		// An empty input is left as it is; otherwise one character goes.
		if (text.length() > 0) {
			activity.inputText.setText(text.subSequence(0, text.length() - 1));
		}
	}
}
