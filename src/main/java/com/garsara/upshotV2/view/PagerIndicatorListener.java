package com.garsara.upshotV2.view;

/**
 * Hears the tab clicks of a PagerIndicator.
 */
public interface PagerIndicatorListener {

	/** index: 0 filter, 1 edit, 2 share. */
	void onTabSelected(int index);
}
