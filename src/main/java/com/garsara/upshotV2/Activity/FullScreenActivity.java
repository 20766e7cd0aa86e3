/*
 * Base activity that keeps the window in immersive full-screen mode. It hides the status and
 * navigation bars on create and hides them again whenever the system reports that the full-screen
 * flag was cleared. It also hides them 300 ms after the window regains focus, by posting itself as
 * a Runnable on its Handler. On destroy it detaches the listener and restores the bars, and start
 * and stop are reported to the analytics tracker.
 */
package com.garsara.upshotV2.Activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garsara.upshot.bi.AnalyticsTracker;
import com.garsara.upshot.util.AppInitializer;

public class FullScreenActivity extends FragmentActivity implements Runnable {
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppInitializer.init(this);
		enableImmersiveMode();
		setUiVisibilityListener();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The listener is detached before the flags are reset to 0; otherwise it would see the
		// full-screen flag cleared and hide the bars again.
		clearUiVisibilityListener();
		showSystemUi();
	}

    public static boolean isKitKatOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Removing first leaves at most one pending run, so rapid focus changes don't stack
            // re-hides; losing focus cancels any pending run.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 300);
        }else{
        	handler.removeCallbacks(this);
        }
    }
	
	@Override
	public void onStop()
	{
	   handler.removeCallbacks(this);
	   super.onStop();
		AnalyticsTracker.getInstance(this).onActivityStop();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.getInstance(this).onActivityStart();
	}

	public void enableImmersiveMode(){
		// Hide status and navigation bars; sticky immersive mode from KitKat on
		int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | 
				 View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
		         View.SYSTEM_UI_FLAG_FULLSCREEN;
		
		if(isKitKatOrLater()){
			flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		getWindow().getDecorView().setSystemUiVisibility(flags);
	}
	
	public void showSystemUi() {
		getWindow().getDecorView().setSystemUiVisibility(0);
	}

	private void setUiVisibilityListener() {
		View decorView = getWindow().getDecorView();
		decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				handleVisibilityChange(visibility);
			}
		});
	}
	
	private void handleVisibilityChange(int visibility) {
	    // A zero full-screen bit means the bars were shown, for example by a swipe, so the
	    // immersive flags are applied again.
	    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
	    	enableImmersiveMode();
	    }
	}

	private void clearUiVisibilityListener() {
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
	}

	@Override
	public void run() {
		enableImmersiveMode();
	}
}
