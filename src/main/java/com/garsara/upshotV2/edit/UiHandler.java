/*
 * Bound to the main looper, so the engine can send these messages from any thread while the
 * activity's methods still run on the UI thread. Each known id leads to one activity call, and any
 * other id is ignored.
 */
package com.garsara.upshotV2.edit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs the engine's reports on the UI thread, by message id. */
class UiHandler extends Handler {

    static final int EXPORT_PROGRESS = 1;
    static final int EXPORT_SUCCEEDED = 2;
    static final int EXPORT_FAILED = 3;

    private final LandScapeEditActivity activity;

    UiHandler(LandScapeEditActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case EXPORT_PROGRESS:
                activity.updateExportProgress();
                break;
            // Success and failure go to the same activity method, told apart only by the flag
            // passed in.
            case EXPORT_SUCCEEDED:
                activity.onExportFinished(true);
                break;
            case EXPORT_FAILED:
                activity.onExportFinished(false);
                break;
        }
    }
}
