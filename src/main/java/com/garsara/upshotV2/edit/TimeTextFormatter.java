/*
 * Turns a timeline time in milliseconds into the text label drawn for it.
 */
package com.garsara.upshotV2.edit;

import com.garsara.upshotV2.widgets.TextFormatter;

import java.util.Locale;

/** Labels a timeline position as minutes:seconds:hundredths, e.g. 0:01:52. */
class TimeTextFormatter implements TextFormatter {

    TimeTextFormatter(BaseEditActivity activity) {
    }

    @Override
    public String format(long time) {
        // For 61520 ms: 61520 / 60000 = 1 minute, 61 % 60 = 1 second, 6152 % 100 = 52 hundredths,
        // giving 1:01:52; minutes have no upper cap.
        return String.format(Locale.US, "%d:%02d:%02d", time / 60000, time / 1000 % 60, time / 10 % 100);
    }
}
