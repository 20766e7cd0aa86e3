package com.garsara.upshot.util;

import java.util.Locale;

public class TimeUtils {

    /**
     * Milliseconds as seconds with one decimal, the form the time input takes back: 2550 gives
     * "2.5".
     */
    public static String formatTime(long ms) {
        // Tenths are cut off, not rounded: 2599 also gives "2.5".
        return String.format(Locale.US, "%d.%d", ms / 1000, ms % 1000 / 100);
    }
}
