package com.garsara.upshotV2.edit.music;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the player's reports on the UI thread: MSG_POSITION (obj: position in ms) moves the
 * timeline's indicator and posInfo, MSG_END plays the picked range again.
 */
class PlayerHandler
  extends Handler
{
  static final int MSG_POSITION = 1;
  static final int MSG_END = 2;
  private final MusicPickActivity activity;
  
  PlayerHandler(MusicPickActivity activity)
  {
    // The main looper makes the player's reports run on the UI thread.
    super(Looper.getMainLooper());
    this.activity = activity;
  }
  
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case MSG_POSITION: 
      // obj is the Long that MusicPlayerCallback sends.
      long position = ((Long)msg.obj).longValue();
      activity.pickIndicator.setProgress(position);
      activity.posInfo.setText(TimeFormatter.formatSeconds(activity, position / 1000L));
      break;
    case MSG_END: 
      if (activity.selectedItem != null) {
        // The range plays again on each end, so the picked part loops.
        activity.player.playRange(activity.rangeStart, activity.rangeEnd);
      }
      break;
    }
  }
}
