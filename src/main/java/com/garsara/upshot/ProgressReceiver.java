package com.garsara.upshot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes CloudService's upload broadcasts: PROGRESS (percent) moves the wheel, SHARE_FAILED
 * shows the failure dialog.
 */
class ProgressReceiver extends BroadcastReceiver {
    private final UploadActivity activity;

    ProgressReceiver(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Failure is checked first: an intent carrying both extras shows the dialog, and its
        // progress is ignored.
        if (intent.getBooleanExtra("SHARE_FAILED", false)) {
            activity.showShareFailedDialog();
        } else if (intent.hasExtra("PROGRESS")) {
            activity.updateProgress(intent.getIntExtra("PROGRESS", 0));
        }
    }
}
