package com.garsara.upshotV2.edit;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A tap on the player pauses a playing video, or plays the selection from the playhead, and
 * flashes the matching icon. It never consumes the touch, so the player's gestures still see it.
 */
class PlayerTouchListener implements View.OnTouchListener {

    private final BaseEditActivity activity;
    private float downX;
    private float downY;

    PlayerTouchListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only down and up are looked at; a move in between is judged by where the up lands.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up within the touch slop of the down on both axes and before the
                // long-press timeout. For example, with a slop of 16 px, a 10 px drift counts as a
                // tap and a 20 px drift does not.
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop
                        && event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
                    togglePlayback();
                }
                break;
        }
        return false;
    }

    private void togglePlayback() {
        if (activity.videoPlayer.isPlaying()) {
            activity.videoPlayer.pause();
            activity.showPlayIcon();
        } else {
            // The bounds are strict: a playhead at selectionStart, or at or past selectionEnd,
            // plays from selectionStart.
            long start = activity.selectionStart;
            // Resumes where it stopped while the playhead is inside the selection.
            if (activity.playheadPos > start && activity.playheadPos < activity.selectionEnd) {
                start = activity.playheadPos;
            }
            activity.playSegment(start, activity.selectionEnd);
            activity.showPauseIcon();
        }
    }
}
