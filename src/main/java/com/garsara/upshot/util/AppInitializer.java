/*
 * Reads the display's pixel width and height from the context's resources and stores them in
 * AppConfig; the two getters read them back from AppConfig, so they return whatever init last
 * stored.
 */
package com.garsara.upshot.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.garsara.upshot.AppConfig;

/**
 * Records the device's screen size when a screen starts.
 */
public class AppInitializer {

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        AppConfig.setScreenSize(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenWidth() {
        return AppConfig.getScreenWidth();
    }

    public static int getScreenHeight() {
        return AppConfig.getScreenHeight();
    }
}
