package com.garsara.upshotV2.edit.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsara.videoeditor.R;

import java.util.List;

/**
 * Rows of title and artist for the tracks in the list it is given; the list is read as it is at
 * each call, so changes to it show after notifyDataSetChanged.
 */
class MusicAdapter
  extends BaseAdapter
{
  private final LayoutInflater inflater;
  private final List<MusicItem> items;
  
  MusicAdapter(Context context, List<MusicItem> items)
  {
    inflater = LayoutInflater.from(context);
    // The list is kept by reference; callers change it in place and then call
    // notifyDataSetChanged.
    this.items = items;
  }
  
  public int getCount()
  {
    return items.size();
  }
  
  public MusicItem getItem(int position)
  {
    // position must be below getCount().
    return items.get(position);
  }
  
  public long getItemId(int position)
  {
    // The store's _id is the row id, so ids stay with their tracks when the list is filtered.
    return items.get(position).id;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View row = convertView;
    // Rows are reused, so title and artist are set every time and nothing stays from an earlier
    // track.
    if (row == null) {
      row = inflater.inflate(R.layout.music_list_item, parent, false);
    }
    MusicItem item = getItem(position);
    ((TextView)row.findViewById(R.id.music_item_title)).setText(item.title);
    ((TextView)row.findViewById(R.id.music_item_artist)).setText(item.artist);
    return row;
  }
}
