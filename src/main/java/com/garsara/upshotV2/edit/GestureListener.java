package com.garsara.upshotV2.edit;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures on the video: a tap pauses or plays the selection, a swipe to the left or right
 * moves to the next or previous filter.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private final BaseEditActivity activity;

    GestureListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (activity.videoPlayer.isPlaying()) {
            activity.videoPlayer.pause();
            activity.showPlayIcon();
        } else {
            activity.playSegment(activity.selectionStart, activity.selectionEnd);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        activity.handleVisibilityChange(activity.effectIndex + (velocityX < 0 ? 1 : -1));
        return true;
    }
}
