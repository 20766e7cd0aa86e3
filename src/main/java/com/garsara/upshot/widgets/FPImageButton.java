/*
 * An ImageButton with nothing added: each of its three constructors passes its arguments straight
 * to the matching ImageButton constructor, so layouts can inflate it like a plain image button.
 */
package com.garsara.upshot.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The image button of the screens' tool bars.
 */
public class FPImageButton extends ImageButton {

    public FPImageButton(Context context) {
        super(context);
    }

    public FPImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FPImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
