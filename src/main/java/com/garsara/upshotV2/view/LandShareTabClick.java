package com.garsara.upshotV2.view;

import android.view.View;

/**
 * The share tab of a LandPagerIndicator: highlights it and tells the listener.
 */
class LandShareTabClick implements View.OnClickListener {

	private final LandPagerIndicator indicator;

	LandShareTabClick(LandPagerIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onClick(View v) {
		// Highlights first, then tells the listener. With no listener set, the tap only
		// highlights. Index 2 is share.
		indicator.selectTab(2);
		if (indicator.listener != null) {
			indicator.listener.onTabSelected(2);
		}
	}
}
