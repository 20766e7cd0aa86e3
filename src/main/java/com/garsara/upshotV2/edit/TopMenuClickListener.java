/*
 * A click on the view this is set on asks the landscape edit activity to show its top menu; it
 * keeps no other state.
 */
package com.garsara.upshotV2.edit;

import android.view.View;

/** Opens the top menu. */
class TopMenuClickListener implements View.OnClickListener {

    private final LandScapeEditActivity activity;

    TopMenuClickListener(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTopMenu();
    }
}
