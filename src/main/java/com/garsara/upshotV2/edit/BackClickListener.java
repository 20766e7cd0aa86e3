package com.garsara.upshotV2.edit;

import android.view.View;

/** The top back button acts as the back key. */
class BackClickListener implements View.OnClickListener {

    private final PortraitEditActivity activity;

    BackClickListener(PortraitEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so any back handling of the activity applies.
        activity.onBackPressed();
    }
}
