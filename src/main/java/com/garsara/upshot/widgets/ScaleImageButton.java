/*
 * Scales the button on both axes by scaleRate while pressed and back to 1 when released, by
 * hooking the framework's pressed-state change.
 */
package com.garsara.upshot.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button that grows by its scale rate while it is pressed.
 */
public class ScaleImageButton extends ImageButton {

    /**
     * At the default of 1 pressing changes nothing; a new rate applies from the next press change.
     */
    private float scaleRate = 1f;

    public ScaleImageButton(Context context) {
        super(context);
    }

    public ScaleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScaleRate(float scaleRate) {
        this.scaleRate = scaleRate;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        float scale = pressed ? scaleRate : 1f;
        setScaleX(scale);
        setScaleY(scale);
    }
}
