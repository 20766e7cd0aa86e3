package com.garsara.upshotV2.edit;

import com.garsara.upshot.util.TimeUtils;

/** Labels the timeline's clip ends as times, e.g. 0:01. */
class TextFormatter implements com.garsara.upshotV2.widgets.TextFormatter {

    TextFormatter(LandScapeEditActivity activity) {
    }

    @Override
    public String format(long time) {
        // Uses the same TimeUtils.formatTime that labels the video grid's durations.
        return TimeUtils.formatTime(time);
    }
}
