package com.garsara.upshotV2.edit;

import android.view.View;

/** Adds a text: opens the text input for a new or the current empty text view. */
class AddTextClickListener implements View.OnClickListener {

    private final LandScapeEditActivity activity;

    AddTextClickListener(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No tool state is set here, unlike EditHelper.addText.
        activity.startTextInput();
    }
}
