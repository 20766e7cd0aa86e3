/*
 * Keeps the landscape edit activity it was built with, and each click hands that activity tool
 * state 204 so it switches the tools.
 */
package com.garsara.upshotV2.edit;

import android.view.View;

/** Opens the voice recording tools (state 204). */
class RecordToolClickListener implements View.OnClickListener {

    private final LandScapeEditActivity activity;

    RecordToolClickListener(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setToolState(204);
    }
}
