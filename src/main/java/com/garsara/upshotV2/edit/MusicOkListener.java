package com.garsara.upshotV2.edit;

import android.view.View;

/** Keeps the picked music and goes back to the main tools. */
class MusicOkListener implements View.OnClickListener {

    private final LandScapeEditActivity activity;

    MusicOkListener(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Keeps the music by leaving it alone; only the tools change.
        activity.setToolState(200);
    }
}
