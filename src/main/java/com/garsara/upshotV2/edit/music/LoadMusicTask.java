package com.garsara.upshotV2.edit.music;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's music from MediaStore.Audio, sorted by the activity's titleKey column, off the
 * UI thread; then fills musicItems and allItems in place and shows the list, or the empty view
 * when there is no track.
 */
class LoadMusicTask
  extends AsyncTask<Void, Void, List<MusicItem>>
{
  /**
   * The order matters: the loop reads these columns by index, 0 to 4.
   */
  private static final String[] PROJECTION = { "_id", "title", "artist", "_data", "duration" };
  private final MusicPickActivity activity;
  
  LoadMusicTask(MusicPickActivity activity)
  {
    this.activity = activity;
  }
  
  protected List<MusicItem> doInBackground(Void... params)
  {
    List<MusicItem> items = new ArrayList();
    // is_music != 0 keeps only tracks the store marks as music. A null cursor gives an empty list.
    Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, "is_music != 0", null, activity.titleKey);
    if (cursor != null)
    {
      try
      {
        while (cursor.moveToNext()) {
          // title, artist and _data may be null; matches allows for a null title or artist.
          items.add(new MusicItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getLong(4)));
        }
      }
      finally
      {
        // The cursor is closed even when reading throws.
        cursor.close();
      }
    }
    return items;
  }
  
  protected void onPostExecute(List<MusicItem> items)
  {
    // Both lists are refilled in place, because the adapter and the search hold these same list
    // objects.
    activity.musicItems.clear();
    activity.musicItems.addAll(items);
    activity.allItems.clear();
    activity.allItems.addAll(items);
    activity.musicAdapter.notifyDataSetChanged();
    // An empty store shows the empty view instead of the list.
    if (items.isEmpty()) {
      activity.showEmpty();
    } else {
      activity.showList();
    }
  }
}
