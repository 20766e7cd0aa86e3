package com.garsara.upshot.widgets;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Watches a layout of the window for the soft keyboard: when the window's visible frame shrinks by
 * more than a quarter of the screen the keyboard is taken as shown. Tells its listener on each
 * change, and can hide the keyboard.
 */
public class SoftKeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View layout;
    private final InputMethodManager inputManager;
    private KeyboardVisibilityListener listener;
    private boolean keyboardShown;

    public SoftKeyboardHelper(View layout, InputMethodManager inputManager) {
        this.layout = layout;
        this.inputManager = inputManager;
        // The listener is never removed in this class, so it stays for as long as the view tree
        // lives.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    /** Hides the soft keyboard from the layout's window. */
    public void hideKeyboard() {
        inputManager.hideSoftInputFromWindow(layout.getWindowToken(), 0);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        layout.getWindowVisibleDisplayFrame(visible);
        int screenHeight = layout.getRootView().getHeight();
        // The root view's height stands in for the screen: on a 1920 px root, a visible frame
        // under 1440 px counts as the keyboard shown.
        boolean shown = screenHeight - visible.height() > screenHeight / 4;
        // Only changes are reported, because global layout also fires for many unrelated reasons.
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                if (shown) {
                    listener.onKeyboardShown();
                } else {
                    listener.onKeyboardHidden();
                }
            }
        }
    }
}
