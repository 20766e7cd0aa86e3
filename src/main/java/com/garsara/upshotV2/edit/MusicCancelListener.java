package com.garsara.upshotV2.edit;

import android.view.View;

/** Drops the picked music and goes back to the main tools. */
class MusicCancelListener implements View.OnClickListener {

    private final LandScapeEditActivity activity;

    MusicCancelListener(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Audio cleared before reload, so the player reloads without music.
        activity.editItemStore.clearAudioItems();
        activity.videoPlayer.reload();
        // Then plays the selection again from its start.
        activity.playSegment(activity.selectionStart, activity.selectionEnd);
        activity.setToolState(200);
    }
}
