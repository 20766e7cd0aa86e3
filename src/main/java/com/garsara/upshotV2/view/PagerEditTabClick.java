package com.garsara.upshotV2.view;

import android.view.View;

/**
 * The edit tab of a PagerIndicator: highlights it and tells the listener.
 */
class PagerEditTabClick implements View.OnClickListener {

	private final PagerIndicator indicator;

	PagerEditTabClick(PagerIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onClick(View v) {
		// Highlights first, then tells the listener. With no listener set, the tap only
		// highlights. Index 1 is edit.
		indicator.selectTab(1);
		if (indicator.listener != null) {
			indicator.listener.onTabSelected(1);
		}
	}
}
