package com.garsara.upshotV2.edit;

import com.garsara.mediaeditor.PlaybackCallback;

/** Follows the player: keeps the playhead, the timeline and the play/pause sign up to date. */
class EngineListener implements PlaybackCallback {

    private final LandScapeEditActivity activity;

    EngineListener(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long position) {
        activity.playheadPos = position;
        // Called on every progress report, so the sign shows pause while playing.
        activity.showPauseIcon();
        // Position is stored before uiUpdater is posted to the UI thread.
        activity.runOnUiThread(activity.uiUpdater);
    }

    @Override
    public void onComplete() {
        activity.showPlayIcon();
    }
}
