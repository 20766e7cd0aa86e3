/*
 * Does the same work as FilterReceiver but for any BaseEditActivity. It also owns the extra key
 * that EffectsFragment writes and both receivers read.
 */
package com.garsara.upshotV2.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Applies the filter that a "com.garsara.upshot.GPU_FILTER" broadcast names by its
 * "filter_index".
 */
class GpuFilterReceiver extends BroadcastReceiver {

    static final String EXTRA_FILTER_INDEX = "filter_index";

    private final BaseEditActivity activity;

    GpuFilterReceiver(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra falls back to index 0.
        activity.applyFilter(intent.getIntExtra(EXTRA_FILTER_INDEX, 0));
    }
}
