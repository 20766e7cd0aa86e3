// Stand-in for the Adjust SDK's Adjust (install and session analytics). The service is not
// reached: it logs each session start and end it is told of.
package com.adjust.sdk;

import android.util.Log;

/**
 * Session tracking: the screens tell it when they come to the front and leave it.
 */
public class Adjust {

    private static final String TAG = "Adjust";

    public static void onResume() {
        Log.d(TAG, "session resumed");
    }

    public static void onPause() {
        Log.d(TAG, "session paused");
    }
}
