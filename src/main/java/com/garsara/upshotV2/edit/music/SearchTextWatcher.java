package com.garsara.upshotV2.edit.music;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Narrows the shown list to the tracks whose title or artist contains the typed text. allItems
 * keeps every loaded track; musicItems, the adapter's list, is refilled in place from it.
 */
class SearchTextWatcher
  implements TextWatcher
{
  private final MusicPickActivity activity;
  
  SearchTextWatcher(MusicPickActivity activity)
  {
    this.activity = activity;
  }
  
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  public void onTextChanged(CharSequence s, int start, int before, int count) {}
  
  public void afterTextChanged(Editable s)
  {
    // The text is trimmed, so spaces alone act as an empty search and keep every track that has a
    // title or an artist.
    String text = s.toString().trim();
    // The list is refilled in place, because the adapter holds this same list.
    activity.musicItems.clear();
    // The filter always starts from allItems, so deleting letters brings tracks back.
    for (MusicItem item : activity.allItems) {
      if (item.matches(text)) {
        activity.musicItems.add(item);
      }
    }
    activity.musicAdapter.notifyDataSetChanged();
  }
}
