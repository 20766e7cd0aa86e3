/*
 * Wraps every export callback in runOnUiThread, so the activity's progress field, dialog update
 * and completion handling run on the UI thread whatever thread the engine reports from.
 */
package com.garsara.upshotV2.edit;

import com.garsara.mediaeditor.ExportCallback;

/**
 * Shows the export's percentage on the dialog and ends the export, on the UI thread.
 */
class ExportProgressListener implements ExportCallback {

    private final PortraitEditActivity activity;

    ExportProgressListener(PortraitEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(final int percent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // percent is final so the Runnable can capture it.
                activity.exportProgress = percent;
                activity.updateExportProgress();
            }
        });
    }

    @Override
    public void onComplete(final boolean success) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onExportComplete(success);
            }
        });
    }
}
