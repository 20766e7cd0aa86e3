package com.garsara.upshotV2.view;

import android.view.View;

/**
 * The filter tab of a LandPagerIndicator: highlights it and tells the listener.
 */
class LandFilterTabClick implements View.OnClickListener {

	private final LandPagerIndicator indicator;

	LandFilterTabClick(LandPagerIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onClick(View v) {
		// Highlights first, then tells the listener. With no listener set, the tap only
		// highlights. Index 0 is filter.
		indicator.selectTab(0);
		if (indicator.listener != null) {
			indicator.listener.onTabSelected(0);
		}
	}
}
