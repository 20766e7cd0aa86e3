package com.garsara.upshotV2.capture;

/**
 * Recording state of the capture screen: 1 stopped, 2 recording; startTime is when the current
 * clip's clock last started (-1 when none), endTime when the last clip stopped.
 */
class RecordState {
	private int state = 1;
	/**
	 * Negative means the clock has not started, and UiHandler ignores ticks until it has.
	 */
	long startTime = -1;
	long endTime = -1;

	int getState() {
		return state;
	}

	void setState(int state) {
		this.state = state;
	}
}
