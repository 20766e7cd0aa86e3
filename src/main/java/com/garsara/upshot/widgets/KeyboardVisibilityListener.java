package com.garsara.upshot.widgets;

/**
 * Told by SoftKeyboardHelper when the soft keyboard comes up or goes away.
 */
public interface KeyboardVisibilityListener {
    /**
     * Called only when the state changes, never twice in a row for the same state.
     */
    void onKeyboardShown();

    void onKeyboardHidden();
}
