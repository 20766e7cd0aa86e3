package com.garsara.upshotV2.edit.videopicker;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's videos from MediaStore, newest first.
 */
final class VideoLoader {

	/**
	 * queryVideos reads these columns by index: 0 path, 1 duration, 2 width, 3 height, 4
	 * orientation. Reordering them breaks it.
	 */
	private static final String[] PROJECTION = {
			MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.DURATION,
			MediaStore.Video.Media.WIDTH,
			MediaStore.Video.Media.HEIGHT,
			MediaStore.Video.Media.ORIENTATION };

	private VideoLoader() {
	}

	static List<VideoItem> queryVideos(Context context) {
		List<VideoItem> videos = new ArrayList<VideoItem>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
		// query may return null; the caller then gets an empty list, and the screen shows its
		// empty view.
		if (cursor == null) {
			return videos;
		}
		try {
			while (cursor.moveToNext()) {
				// A rotation of 90 or 270 swaps width and height, so the item has the shape the video
				// is shown in.
				int rotation = cursor.getInt(4);
				boolean turned = rotation == 90 || rotation == 270;
				videos.add(new VideoItem(cursor.getString(0), cursor.getLong(1),
						cursor.getInt(turned ? 3 : 2), cursor.getInt(turned ? 2 : 3)));
			}
		} finally {
			// Closed even when reading a row throws.
			cursor.close();
		}
		return videos;
	}
}
