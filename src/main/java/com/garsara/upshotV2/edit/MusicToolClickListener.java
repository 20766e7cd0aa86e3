package com.garsara.upshotV2.edit;

import android.content.Intent;
import android.view.View;

import com.garsara.upshotV2.edit.music.MusicPickActivity;

/** Opens the music tools (state 202) and the music picker (request 1000) for the video's length. */
class MusicToolClickListener implements View.OnClickListener {

    private final LandScapeEditActivity activity;

    MusicToolClickListener(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // State set before the picker opens, so the music tools are up on return.
        activity.setToolState(202);
        Intent intent = new Intent(activity, MusicPickActivity.class);
        intent.putExtra("duration", activity.videoDuration);
        // Same request as MusicFragment, so one result path serves both.
        activity.startActivityForResult(intent, MusicFragment.REQUEST_MUSIC);
    }
}
