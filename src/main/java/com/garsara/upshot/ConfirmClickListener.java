package com.garsara.upshot;

import android.content.DialogInterface;

/**
 * The failure dialog's confirm button: tries the upload of the same video again.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final UploadActivity activity;

    ConfirmClickListener(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reads videoPath at click time, so a retry uses whatever path the screen holds then.
        activity.startUpload(activity.videoPath);
    }
}
