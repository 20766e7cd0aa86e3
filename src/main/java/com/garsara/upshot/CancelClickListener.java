package com.garsara.upshot;

import android.content.DialogInterface;

/**
 * The failure dialog's cancel button: closes the upload screen.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    private final UploadActivity activity;

    CancelClickListener(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the whole upload screen, not just the dialog, and does not try the upload again.
        activity.finish();
    }
}
