package com.garsara.upshotV2.cut;

import java.util.Comparator;

/**
 * Orders segments by where they start on the timeline.
 */
class SegmentComparator implements Comparator<Segment> {

	SegmentComparator(CutActivity activity) {
	}

	@Override
	public int compare(Segment a, Segment b) {
		// Compared, not subtracted, so large long values cannot overflow an int.
		return a.timelineStart < b.timelineStart ? -1 : (a.timelineStart == b.timelineStart ? 0 : 1);
	}
}
