package com.garsara.upshotV2.edit;

import com.garsara.mediaeditor.PlaybackCallback;

/**
 * The player's position moves the playhead, the timeline and the texts shown, and marks the player
 * as running (the pause icon); the end of a range shows the play icon.
 */
class PlaybackListener implements PlaybackCallback {

    private final PortraitEditActivity activity;

    PlaybackListener(PortraitEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long position) {
        activity.playheadPos = position;
        activity.showPauseIcon();
        // The one shared task is posted on every report; all queued runs read the same latest
        // playheadPos.
        activity.runOnUiThread(activity.pendingTask);
    }

    @Override
    public void onComplete() {
        // The icon change is posted to the UI thread, like the progress update.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showPlayIcon();
            }
        });
    }
}
