/*
 * A click on the back control finishes the music picker without setting any result of its own.
 */
package com.garsara.upshotV2.edit.music;

import android.view.View;

/**
 * Leaves the picker without a result.
 */
class BackClickListener
  implements View.OnClickListener
{
  private final MusicPickActivity activity;
  
  BackClickListener(MusicPickActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    activity.finish();
  }
}
