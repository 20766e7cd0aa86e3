package com.garsara.upshotV2.edit.music;

import android.view.View;
import android.widget.AdapterView;

import com.garsara.videoeditor.R;

/**
 * A tap on a row selects its track: the footer shows the song's info and the timeline, and
 * setupClip picks the first range of the track and plays it.
 */
class ItemClickHandler
  implements AdapterView.OnItemClickListener
{
  private final MusicPickActivity activity;
  
  ItemClickHandler(MusicPickActivity activity)
  {
    this.activity = activity;
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // position indexes musicItems, the possibly filtered list the adapter shows, so the item
    // matches the row tapped.
    MusicItem item = activity.musicAdapter.getItem(position);
    activity.selectedItem = item;
    // Title and artist fill the string's two arguments; a null one shows as "null".
    activity.songInfo.setText(activity.getString(R.string.music_song_info, new Object[] { item.title, item.artist }));
    activity.footEditView.setVisibility(View.VISIBLE);
    // Runs last, after selectedItem and the footer are set.
    activity.setupClip();
  }
}
