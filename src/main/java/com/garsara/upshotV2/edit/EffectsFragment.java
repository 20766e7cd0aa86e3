/*
 * Reads one frame of the video, crops it to a square, then renders it through each filter in turn
 * on the activity's shared gpuImage and rounds its corners. This gives one labelled preview per
 * filter. Clicking a preview sends a broadcast carrying its index, limited to this app's package.
 * createThumbnail and roundCorners are static and need no fragment.
 */
package com.garsara.upshotV2.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsara.upshot.widgets.FilterAdapter;
import com.garsara.videoeditor.R;

/**
 * The filter page: one thumbnail of the video per filter; a tap picks that filter through the
 * "com.garsara.upshot.GPU_FILTER" broadcast.
 */
public class EffectsFragment extends Fragment {

    /**
     * The loop indexes effectNames and the filter factory by 0 to 9, so both need at least ten
     * entries.
     */
    static final int FILTER_COUNT = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effects, container, false);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.effects_list);
        BaseEditActivity activity = (BaseEditActivity) getActivity();
        int size = getResources().getDimensionPixelSize(R.dimen.effect_thumb_size);
        // Time 0 asks for the frame at the start; MINI_KIND keeps at most 512 pixels a side before
        // the square crop.
        Bitmap source = createThumbnail(activity.itemStore.getFilePath(), MediaStore.Images.Thumbnails.MINI_KIND, 0);
        if (source != null) {
            // extractThumbnail scales and centre-crops to size by size.
            source = ThumbnailUtils.extractThumbnail(source, size, size);
        }
        for (int i = 0; i < FILTER_COUNT; i++) {
            LinearLayout item = new LinearLayout(activity);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(8, 8, 8, 8);
            ImageView image = new ImageView(activity);
            // Without a frame each item still gets its label and click handler, with an empty
            // image.
            if (source != null) {
                // Filter first, then bitmap, then render: the one gpuImage is reused, so each
                // preview is rendered before the next index's filter replaces it.
                activity.gpuImage.setFilter(activity.filterFactory.createFilter(i));
                activity.gpuImage.setBitmap(source);
                image.setImageBitmap(roundCorners(activity.gpuImage.renderBitmap(source), 10));
            }
            item.addView(image, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(activity);
            name.setText(activity.effectNames[i]);
            name.setTextColor(Color.WHITE);
            item.addView(name);
            item.setOnClickListener(new FilterClick(i));
            list.addView(item);
        }
        return view;
    }

    private class FilterClick implements View.OnClickListener {
        private final int index;

        FilterClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(FilterAdapter.ACTION_GPU_FILTER);
            intent.putExtra(GpuFilterReceiver.EXTRA_FILTER_INDEX, index);
            // Only receivers in this app's package get the broadcast.
            intent.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * A frame of the video at timeUs; MINI_KIND scales it to at most 512 pixels a side,
     * MICRO_KIND crops it to 96 by 96. Null when no frame can be read.
     */
    public static Bitmap createThumbnail(String path, int kind, long timeUs) {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            frame = retriever.getFrameAtTime(timeUs);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // In finally so the retriever is released on both paths; a failing release is only
                // logged.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (frame == null) {
            return null;
        }
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            return ThumbnailUtils.extractThumbnail(frame, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        int max = Math.max(frame.getWidth(), frame.getHeight());
        if (max > 512) {
            // The longer side becomes 512 with the aspect kept: a 1920 by 1080 frame gives scale
            // 0.2667 and 512 by 288.
            float scale = 512f / max;
            frame = Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * scale), Math.round(frame.getHeight() * scale), true);
        }
        return frame;
    }

    /** A copy of the bitmap with its corners rounded to the radius, in pixels. */
    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Drawing the rounded rectangle with the bitmap as shader copies its pixels clipped to
        // that shape, leaving the corners transparent in the ARGB_8888 output.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }
}
