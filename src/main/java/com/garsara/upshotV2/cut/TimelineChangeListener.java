package com.garsara.upshotV2.cut;

import com.garsara.upshotV2.widgets.Clip;
import com.garsara.upshotV2.widgets.TimelineListener;

/**
 * Timeline events: dragging the range (action 1 moves it, 3 its start, 4 its end) sets its start,
 * end and the edit mode, releasing it (5) plays the new range, and a seek plays from there.
 * selectionDuration stays: it is the longest range addClip allows.
 */
class TimelineChangeListener implements TimelineListener {

	private final CutActivity activity;

	TimelineChangeListener(CutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClipAction(Clip clip, int action) {
		// A null clip is ignored: there is no range to read.
		if (clip == null) {
			return;
		}
		switch (action) {
		case CutActivity.EDIT_MODE_SELECTION:
		case CutActivity.EDIT_MODE_START:
		case CutActivity.EDIT_MODE_END:
			// All three drags read both ends, since moving the range changes both.
			activity.startTime = clip.getStart();
			activity.endTime = clip.getEnd();
			// Kept as the edit mode, so a refresh shows this range again.
			activity.editMode = action;
			activity.updateTimeLabels();
			break;
		case 5:
			activity.handler.sendEmptyMessage(CutActivity.MSG_PLAY_SEGMENT);
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(long progress) {
		// Plays from the seek point to the end of the video, not just the range.
		activity.player.playRange(progress, activity.videoDuration, true);
	}

	@Override
	public void onReachedEnd() {
	}
}
