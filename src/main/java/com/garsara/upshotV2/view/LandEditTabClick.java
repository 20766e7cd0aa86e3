package com.garsara.upshotV2.view;

import android.view.View;

/**
 * The edit tab of a LandPagerIndicator: highlights it and tells the listener.
 */
class LandEditTabClick implements View.OnClickListener {

	private final LandPagerIndicator indicator;

	LandEditTabClick(LandPagerIndicator indicator) {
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
