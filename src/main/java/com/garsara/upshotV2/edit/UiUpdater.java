package com.garsara.upshotV2.edit;

/** Moves the timeline to the playhead and shows the texts whose span holds it. */
class UiUpdater implements Runnable {

    private final LandScapeEditActivity activity;

    UiUpdater(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // playheadPos is read when this runs, so a late run still shows the newest position.
        activity.timeline.setProgress(activity.playheadPos);
        activity.updateTextVisibility(activity.playheadPos);
    }
}
