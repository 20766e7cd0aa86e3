/*
 * Calls finish directly rather than onBackPressed, so the edit screen closes without any back-key
 * handling.
 */
package com.garsara.upshotV2.edit;

import android.view.View;

/** Leaves the edit screen. */
class BackButtonListener implements View.OnClickListener {

    private final LandScapeEditActivity activity;

    BackButtonListener(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
