package com.garsara.upshotV2.edit.music;

import com.garsara.mediaeditor.PlayerListener;

/**
 * Passes the player's position and the end of the range to the activity's PlayerHandler.
 */
class MusicPlayerCallback
  implements PlayerListener
{
  private final MusicPickActivity activity;
  
  MusicPlayerCallback(MusicPickActivity activity)
  {
    this.activity = activity;
  }
  
  public void onProgress(long position)
  {
    // The position goes boxed in obj; PlayerHandler unboxes it on the UI thread.
    activity.handler.obtainMessage(PlayerHandler.MSG_POSITION, Long.valueOf(position)).sendToTarget();
  }
  
  public void onComplete()
  {
    // Only the id is sent; the handler reads the range at the time it runs.
    activity.handler.sendEmptyMessage(PlayerHandler.MSG_END);
  }
}
