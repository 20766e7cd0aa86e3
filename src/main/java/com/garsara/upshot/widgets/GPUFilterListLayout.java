package com.garsara.upshot.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Lays the views of a filter adapter side by side in one row (it sits in a
 * HorizontalScrollView).
 */
public class GPUFilterListLayout extends LinearLayout {

    public GPUFilterListLayout(Context context) {
        this(context, null);
    }

    public GPUFilterListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        removeAllViews();
        // Every row view is built at once, with no recycling. Items added to the adapter later
        // only appear after another setAdapter call.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
