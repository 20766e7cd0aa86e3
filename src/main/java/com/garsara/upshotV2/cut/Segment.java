package com.garsara.upshotV2.cut;

/**
 * One kept piece of the source video: where it sits on the cut timeline and which part of the
 * source file it plays, all in milliseconds.
 */
class Segment {

	private final CutActivity activity;

	/**
	 * Position on the cut timeline, in milliseconds.
	 */
	long timelineStart;
	long timelineEnd;
	/**
	 * The part of the source file played, in milliseconds.
	 */
	long sourceStart;
	long sourceEnd;

	Segment(CutActivity activity) {
		this.activity = activity;
	}

	/**
	 * A separate segment with the same four times, sharing the activity.
	 */
	Segment copy() {
		Segment segment = new Segment(activity);
		segment.timelineStart = timelineStart;
		segment.timelineEnd = timelineEnd;
		segment.sourceStart = sourceStart;
		segment.sourceEnd = sourceEnd;
		return segment;
	}

	@Override
	public String toString() {
		return "Segment timeline " + timelineStart + ".." + timelineEnd + " source " + sourceStart + ".." + sourceEnd;
	}
}
