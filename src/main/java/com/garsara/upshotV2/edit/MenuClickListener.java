package com.garsara.upshotV2.edit;

import android.view.View;

/** The top menu button opens the top menu. */
class MenuClickListener implements View.OnClickListener {

    private final PortraitEditActivity activity;

    MenuClickListener(PortraitEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the menu is opened; no tool state changes here.
        activity.showTopMenu();
    }
}
