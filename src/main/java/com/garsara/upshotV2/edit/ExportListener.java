package com.garsara.upshotV2.edit;

import com.garsara.mediaeditor.ExportCallback;

/** Shows the export's progress and, at the end, hands the result to onExportFinished. */
class ExportListener implements ExportCallback {

    private final LandScapeEditActivity activity;

    ExportListener(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int percent) {
        // Stored first; the message itself carries no percent.
        activity.exportProgress = percent;
        activity.sendUiMessage(UiHandler.EXPORT_PROGRESS);
    }

    @Override
    public void onComplete(boolean success) {
        // One message at the end, chosen by success.
        activity.sendUiMessage(success ? UiHandler.EXPORT_SUCCEEDED : UiHandler.EXPORT_FAILED);
    }
}
