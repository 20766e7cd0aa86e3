package com.garsara.upshotV2.cut;

import com.garsara.upshot.util.TimeUtils;
import com.garsara.upshotV2.widgets.TextFormatter;

/**
 * Writes the times shown at the range's ends on the timeline.
 */
class TimeFormatter implements TextFormatter {

	TimeFormatter(CutActivity activity) {
	}

	@Override
	public String format(long time) {
		// Times come from the timeline in milliseconds.
		return TimeUtils.formatTime(time);
	}
}
