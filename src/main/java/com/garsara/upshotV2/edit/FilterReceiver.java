/*
 * Receiver tied to one LandScapeEditActivity; it reads the filter index under GpuFilterReceiver's
 * key and passes it to applyFilter.
 */
package com.garsara.upshotV2.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Applies the filter that the filter list's "com.garsara.upshot.GPU_FILTER" broadcast names. */
class FilterReceiver extends BroadcastReceiver {

    private final LandScapeEditActivity activity;

    FilterReceiver(LandScapeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra gives index 0.
        activity.applyFilter(intent.getIntExtra(GpuFilterReceiver.EXTRA_FILTER_INDEX, 0));
    }
}
