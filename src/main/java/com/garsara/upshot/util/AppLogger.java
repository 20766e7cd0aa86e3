/*
 * One shared logger instance that formats its message with String.format and writes it to the
 * debug log under the tag "AppLogger".
 */
package com.garsara.upshot.util;

import android.util.Log;

/**
 * The app's debug log.
 */
public class AppLogger {

    private static final String TAG = "AppLogger";
    private static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
