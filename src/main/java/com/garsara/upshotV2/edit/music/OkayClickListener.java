package com.garsara.upshotV2.edit.music;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garsara.upshot.widgets.SoftKeyboardHelper;

/**
 * Hides the keyboard and returns the picked track: MUSIC_ITEM_PATH, MUSIC_ITEM_DURATION (the
 * range's length in ms) and MUSIC_ITEM_START (the range's start in ms). With no track picked the
 * screen closes without a result.
 */
class OkayClickListener
  implements View.OnClickListener
{
  private final MusicPickActivity activity;
  private final SoftKeyboardHelper softKeyboard;
  
  OkayClickListener(MusicPickActivity activity, SoftKeyboardHelper softKeyboard)
  {
    this.activity = activity;
    this.softKeyboard = softKeyboard;
  }
  
  public void onClick(View v)
  {
    // The keyboard is hidden in both cases, picked track or not.
    softKeyboard.hideKeyboard();
    if (activity.selectedItem != null)
    {
      Intent data = new Intent();
      data.putExtra("MUSIC_ITEM_PATH", activity.selectedItem.path);
      // Example: a range of 15000 to 45000 gives a duration of 30000 and a start of 15000.
      data.putExtra("MUSIC_ITEM_DURATION", activity.rangeEnd - activity.rangeStart);
      data.putExtra("MUSIC_ITEM_START", activity.rangeStart);
      activity.setResult(Activity.RESULT_OK, data);
    }
    activity.finish();
  }
}
