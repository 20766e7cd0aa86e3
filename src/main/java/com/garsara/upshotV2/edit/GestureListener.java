package com.garsara.upshotV2.edit;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A horizontal fling on the player steps the filter: to the left gives the next one, to the right
 * the one before.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private final BaseEditActivity activity;

    GestureListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returns true so the detector keeps the gesture and can report a fling.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Mostly vertical flings, or a missing first event, are not handled here.
        if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        activity.applyFilter(activity.effectIndex + (dx < 0 ? 1 : -1));
        return true;
    }
}
