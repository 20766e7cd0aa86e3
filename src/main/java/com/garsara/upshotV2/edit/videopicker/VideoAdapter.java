/*
 * Backs the video picker's grid with a list of VideoItem, one cell per item, and reuses recycled
 * cells. Each thumbnail is made square by setting its height to the grid's column width once that
 * width is known. It is then filled with a frame read from the video file, or with a placeholder
 * image when no frame comes back. The duration label is formatted by TimeUtils.
 */
package com.garsara.upshotV2.edit.videopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsara.upshot.util.TimeUtils;
import com.garsara.upshotV2.edit.EffectsFragment;
import com.garsara.videoeditor.R;

import java.util.List;

/**
 * Grid cells: a square thumbnail (the video's first frame) with the video's duration.
 */
final class VideoAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<VideoItem> videos;
	private final GridView gridView;

	VideoAdapter(Context context, List<VideoItem> videos, GridView gridView) {
		this.inflater = LayoutInflater.from(context);
		this.videos = videos;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView : inflater.inflate(R.layout.video_grid_item, parent, false);
		VideoItem item = videos.get(position);
		ImageView thumb = (ImageView) cell.findViewById(R.id.video_thumb);
		// The column width is 0 before the grid has been laid out; in that case the height from
		// the cell layout is kept.
		if (gridView.getColumnWidth() > 0) {
			thumb.getLayoutParams().height = gridView.getColumnWidth();
		}
		Bitmap frame = EffectsFragment.createThumbnail(item.path, MediaStore.Images.Thumbnails.MINI_KIND, 0);
		// A null frame falls back to the placeholder, so a reused cell never keeps the image of
		// the video it showed before.
		if (frame != null) {
			thumb.setImageBitmap(frame);
		} else {
			thumb.setImageResource(R.drawable.video_thumb_placeholder);
		}
		((TextView) cell.findViewById(R.id.video_duration)).setText(TimeUtils.formatTime(item.duration));
		return cell;
	}
}
