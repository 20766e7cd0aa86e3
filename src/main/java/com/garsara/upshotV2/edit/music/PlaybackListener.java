package com.garsara.upshotV2.edit.music;

import com.garsara.upshotV2.widgets.Clip;
import com.garsara.upshotV2.widgets.TimelineListener;

/**
 * Follows the range clip on the timeline: dragging it moves rangeStart/rangeEnd, and releasing it
 * (action 5) plays the new range from its start.
 */
class PlaybackListener
  implements TimelineListener
{
  private final MusicPickActivity activity;
  
  PlaybackListener(MusicPickActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClipAction(Clip clip, int action)
  {
    if (clip == null) {
      return;
    }
    // Every action updates the range, dragging included; only release plays it.
    activity.rangeStart = clip.getStart();
    activity.rangeEnd = clip.getEnd();
    // ms is cut to whole seconds, so 75400 ms shows as 1:15.
    activity.posInfo.setText(TimeFormatter.formatSeconds(activity, activity.rangeStart / 1000L));
    // With no track picked there is nothing to play.
    if ((action == 5) && (activity.selectedItem != null)) {
      activity.player.playRange(activity.rangeStart, activity.rangeEnd);
    }
  }
  
  public void onProgressChanged(long progress) {}
  
  public void onReachedEnd() {}
}
