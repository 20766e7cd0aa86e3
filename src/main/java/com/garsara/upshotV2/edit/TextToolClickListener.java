package com.garsara.upshotV2.edit;

import android.view.View;

/** Opens the text tools (state 203) and starts editing the texts. */
class TextToolClickListener implements View.OnClickListener {

    private final LandScapeEditActivity activity;

    TextToolClickListener(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tool state is set first, then activeTool, so beginEditing runs with both already in
        // the text state.
        activity.setToolState(EditHelper.TEXT_TOOL);
        // startTextInput only runs in the text state.
        activity.activeTool = EditHelper.TEXT_TOOL;
        activity.beginEditing();
    }
}
