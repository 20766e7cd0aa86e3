package com.garsara.upshotV2.edit;

/**
 * Brings the screen to the playhead on the UI thread: moves the timeline and shows the texts of
 * that time.
 */
class PendingTask implements Runnable {

    private final PortraitEditActivity activity;

    PendingTask(PortraitEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // playheadPos is read when this runs, so a run posted earlier still shows the newest
        // position.
        activity.timeline.setProgress(activity.playheadPos);
        activity.updateTextVisibility(activity.playheadPos);
    }
}
