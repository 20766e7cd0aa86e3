package com.garsara.upshotV2.edit.videopicker;

import android.os.AsyncTask;

import java.util.List;

/**
 * Loads the videos off the UI thread into the screen's list, then shows the grid, or the empty
 * view when there are none.
 */
@SuppressWarnings("deprecation")
final class VideoLoadTask extends AsyncTask<Void, Void, List<VideoItem>> {

	private final VideoPickActivity activity;

	VideoLoadTask(VideoPickActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<VideoItem> doInBackground(Void... params) {
		return VideoLoader.queryVideos(activity);
	}

	@Override
	protected void onPostExecute(List<VideoItem> result) {
		// Clears before adding, so a reload replaces the list rather than growing it.
		activity.videos.clear();
		activity.videos.addAll(result);
		// onPostExecute runs on the UI thread, so the adapter is told there, after the list has
		// changed.
		activity.adapter.notifyDataSetChanged();
		if (activity.videos.isEmpty()) {
			activity.showEmpty();
		} else {
			activity.showGrid();
		}
	}
}
