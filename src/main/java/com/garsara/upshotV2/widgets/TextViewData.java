package com.garsara.upshotV2.widgets;

import android.widget.TextView;

import com.garsara.upshotV2.model.TextItem;

/**
 * A text overlay on the edit screen: its view and the item it shows.
 */
public class TextViewData {

    /**
     * Public fields with no checks; either may be null until set.
     */
    public TextView textView;
    public TextItem textItem;
}
