package com.garsara.upshotV2.edit;

/**
 * The edit page's text tool: adds a text overlay through the text input screen.
 */
class EditHelper {

    /** The tool state under which BaseEditActivity.startTextInput opens the input. */
    static final int TEXT_TOOL = 203;

    private final PortraitEditActivity activity;

    EditHelper(PortraitEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the text editor on first use (the texts' clips on the timeline and a fresh text
     * view), then asks for the new text.
     */
    void addText() {
        // Set first: startTextInput opens the input only under this state.
        activity.activeTool = TEXT_TOOL;
        // beginEditing runs once; later texts go straight to the input.
        if (!activity.textEditing) {
            activity.beginEditing();
        }
        activity.startTextInput();
    }
}
