/*
 * Turns each screen event into one info line under the AnalyticsTracker tag: the event name, then
 * its parameters joined by spaces. One lazily made instance is shared through a synchronized
 * getter. It holds no state, so events may come in any order.
 */
package com.garsara.upshot.bi;

import android.content.Context;
import android.util.Log;

/**
 * Usage events of the screens. Each event is written to the log; no analytics service is
 * behind it.
 */
public class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";
    private static AnalyticsTracker instance;

    /** One tracker for the app; the context is the caller's screen. */
    public static synchronized AnalyticsTracker getInstance(Context context) {
        // The context is neither kept nor read, so any screen's context gives the same tracker.
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    private void track(String event, Object... params) {
        StringBuilder sb = new StringBuilder(event);
        for (Object p : params) {
            // Each parameter goes through String.valueOf, so null prints as null; e.g.
            // capture_orientation with portrait and square logs "capture_orientation portrait
            // square".
            sb.append(' ').append(p);
        }
        Log.i(TAG, sb.toString());
    }

    public void onActivityStart() {
        track("activity_start");
    }

    public void onActivityStop() {
        track("activity_stop");
    }

    public void startSession() {
        track("session_start");
    }

    public void endSession() {
        track("session_end");
    }

    public void trackCaptureOrientation(String orientation, String mode) {
        track("capture_orientation", orientation, mode);
    }

    public void trackVideoPickerStart() {
        track("video_picker_start");
    }

    public void trackMusicPreview() {
        track("music_preview");
    }

    /** duration: the added music's length in ms. */
    public void trackMusicAdded(int duration) {
        track("music_added", duration);
    }

    public void trackTextAdded() {
        track("text_added");
    }

    public void trackTextConfirmed(String text) {
        // The typed text itself is written into the log line.
        track("text_confirmed", text);
    }

    public void trackTextDeleted() {
        track("text_deleted");
    }

    public void trackFontChanged(String font) {
        track("font_changed", font);
    }

    public void trackTextBackgroundChanged() {
        track("text_background_changed");
    }
}
