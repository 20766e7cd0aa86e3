package app.log;

import android.util.Log;

/**
 * Debug log of the lolo REST layer.
 */
public final class Logger {
    /**
     * Every message goes to logcat at debug level under this one tag.
     */
    private static final String TAG = "lolo";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
