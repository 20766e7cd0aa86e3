package com.garsara.upshotV2.edit.music;

import android.view.View;

import com.garsara.upshot.widgets.KeyboardVisibilityListener;

/**
 * Hides the footer while the keyboard is up, so the list keeps its room for the search results, and
 * shows it again afterwards when a track is picked.
 */
class SoftKeyboardListener
  implements KeyboardVisibilityListener
{
  private final MusicPickActivity activity;
  
  SoftKeyboardListener(MusicPickActivity activity)
  {
    this.activity = activity;
  }
  
  public void onKeyboardShown()
  {
    // The footer is hidden even with a track picked; onKeyboardHidden restores it.
    activity.footEditView.setVisibility(View.GONE);
  }
  
  public void onKeyboardHidden()
  {
    // With no track picked the footer stays hidden; a tap on a row shows it.
    if (activity.selectedItem != null) {
      activity.footEditView.setVisibility(View.VISIBLE);
    }
  }
}
