/*
 * Hands each playback position to the timeline's indicator; onComplete does nothing, so the
 * indicator stays at the last reported position.
 */
package com.garsara.upshotV2.cut;

import com.garsara.mediaeditor.PlaybackCallback;

/**
 * Moves the timeline's indicator to where playback is.
 */
class PlayerListener implements PlaybackCallback {

	private final CutActivity activity;

	PlayerListener(CutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(long position) {
		activity.timeline.setProgress(position);
	}

	@Override
	public void onComplete() {
	}
}
