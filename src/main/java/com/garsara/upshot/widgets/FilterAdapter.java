/*
 * Holds filter items as maps and builds a view for each on request: a fixed-size thumbnail, an
 * optional name, and a click handler that broadcasts the item's filter index. Adding an item
 * notifies observers so attached lists redraw.
 */
package com.garsara.upshot.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsara.videoeditor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of the filter list: each item is a map with "filter_name", "filter_index" and
 * "filter_image" (a thumbnail bitmap). A tap on a row sends the "com.garsara.upshot.GPU_FILTER"
 * broadcast with the row's index as "filter_index".
 */
public class FilterAdapter extends BaseAdapter {

    public static final String ACTION_GPU_FILTER = "com.garsara.upshot.GPU_FILTER";

    private final Context context;
    private final boolean showNames;
    /**
     * Items keep the order they were added in; position is an index into this list, and getItemId
     * returns that same position.
     */
    private final List<Map<String, Object>> items = new ArrayList<>();

    /**
     * @param showNames whether each row shows its filter name under the thumbnail
     */
    public FilterAdapter(Context context, boolean showNames) {
        this.context = context;
        this.showNames = showNames;
    }

    public void addItem(Map<String, Object> item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used: each call builds a new row, and the map is captured so the
        // click handler reads this item's entries.
        final Map<String, Object> item = items.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        row.setPadding(8, 8, 8, 8);

        ImageView image = new ImageView(context);
        image.setImageBitmap((Bitmap) item.get("filter_image"));
        // The thumbnail is a square of the effect_thumb_size dimension in pixels, whatever the
        // bitmap's own size.
        int size = context.getResources().getDimensionPixelSize(R.dimen.effect_thumb_size);
        row.addView(image, new LinearLayout.LayoutParams(size, size));

        if (showNames) {
            TextView name = new TextView(context);
            name.setText((String) item.get("filter_name"));
            name.setGravity(Gravity.CENTER);
            row.addView(name);
        }

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ACTION_GPU_FILTER);
                // The index sent is the map's "filter_index" entry, not the row position, so rows
                // may be added in any order; the cast expects an Integer in that entry.
                intent.putExtra("filter_index", (Integer) item.get("filter_index"));
                context.sendBroadcast(intent);
            }
        });
        return row;
    }
}
