package com.garsara.upshotV2.Activity;

import android.app.Activity;

import com.garsara.upshot.bi.AnalyticsTracker;

/**
 * Base of the picker screens: reports their start and stop like FullScreenActivity, and leaves
 * the system bars alone.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onStart() {
		super.onStart();
		// Start and stop are reported in pairs, following the visible lifetime between onStart and
		// onStop.
		AnalyticsTracker.getInstance(this).onActivityStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.getInstance(this).onActivityStop();
	}
}
