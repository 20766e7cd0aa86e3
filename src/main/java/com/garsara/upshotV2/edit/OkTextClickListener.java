package com.garsara.upshotV2.edit;

import android.view.View;

/** Closes the text editor and goes back to the main tools (state 200). */
class OkTextClickListener implements View.OnClickListener {

    private final LandScapeEditActivity activity;

    OkTextClickListener(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The editor closes before the tool state changes back.
        activity.closeTextEditor(true);
        activity.setToolState(200);
    }
}
