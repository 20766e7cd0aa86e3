package com.garsara.upshotV2.edit;

import com.garsara.upshotV2.view.PagerIndicatorListener;

/** A tab of the page indicator turns the pager to its page. */
class PagerListener implements PagerIndicatorListener {

    private final PortraitEditActivity activity;

    PagerListener(PortraitEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index) {
        // The tab index is used as the page index, so tabs and pages must stay in the same order.
        activity.viewPager.setCurrentItem(index);
    }
}
