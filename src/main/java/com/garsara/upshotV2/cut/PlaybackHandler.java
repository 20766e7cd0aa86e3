package com.garsara.upshotV2.cut;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread messages of the cut screen: MSG_REFRESH redraws the controls after a change (and the
 * timeline's range after the player was rebuilt), then plays what is shown; MSG_PLAY_SEGMENT plays
 * startTime..endTime.
 */
class PlaybackHandler extends Handler {

	private final CutActivity activity;

	PlaybackHandler(CutActivity activity) {
		// Main looper, so messages sent from other threads still run on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case CutActivity.MSG_REFRESH:
			// Only a TRUE obj resets the timeline's range to the whole video.
			if (Boolean.TRUE.equals(msg.obj)) {
				activity.timeline.setRange(0, activity.videoDuration);
			}
			activity.updateButtonStates();
			if (activity.editMode == -1) {
				activity.showDefaultControls();
				activity.player.playRange(0, activity.videoDuration, true);
			} else {
				// A range is being edited: show it again, then play it by a second message.
				activity.addClip();
				sendEmptyMessage(CutActivity.MSG_PLAY_SEGMENT);
			}
			break;
		case CutActivity.MSG_PLAY_SEGMENT:
			activity.player.playRange(activity.startTime, activity.endTime, true);
			break;
		default:
			break;
		}
	}
}
