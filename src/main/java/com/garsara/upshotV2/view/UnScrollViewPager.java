/*
 * Turns pages only from code: both touch hooks return false, so the pager never claims a touch
 * from its children and never drags, leaving setCurrentItem as the one way to change page.
 */
package com.garsara.upshotV2.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that swiping doesn't turn: only setCurrentItem changes the page.
 */
public class UnScrollViewPager extends ViewPager {

	public UnScrollViewPager(Context context) {
		super(context);
	}

	public UnScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
