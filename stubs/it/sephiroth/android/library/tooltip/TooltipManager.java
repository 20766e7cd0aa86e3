// Stand-in for the tooltip library's TooltipManager (shows hint bubbles over an activity's views).
// The screens only create it; it holds its activity.
package it.sephiroth.android.library.tooltip;

import android.app.Activity;

/**
 * Tooltips over one activity.
 */
public class TooltipManager {

    private final Activity activity;

    public TooltipManager(Activity activity) {
        this.activity = activity;
    }
}
