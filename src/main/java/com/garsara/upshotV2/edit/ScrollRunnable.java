/*
 * Posted as a task, it smooth-scrolls the given horizontal scroll view sideways by the pixel width
 * fixed when it was built.
 */
package com.garsara.upshotV2.edit;

import android.widget.HorizontalScrollView;

/** Scrolls the filter strip by a given width. */
class ScrollRunnable implements Runnable {

    private final HorizontalScrollView scrollView;
    private final int scrollWidth;

    ScrollRunnable(LandScapeEditActivity activity, HorizontalScrollView scrollView, int scrollWidth) {
        this.scrollView = scrollView;
        this.scrollWidth = scrollWidth;
    }

    @Override
    public void run() {
        // The scroll is relative to the current offset, so each run moves a further scrollWidth
        // pixels, and the vertical offset stays 0.
        scrollView.smoothScrollBy(scrollWidth, 0);
    }
}
