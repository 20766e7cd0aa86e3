package com.garsara.upshotV2.edit.music;

import com.garsara.upshotV2.widgets.TextFormatter;

/**
 * Labels the timeline's range ends (ms) in minutes and seconds.
 */
class TimelineTextFormatter
  implements TextFormatter
{
  private final MusicPickActivity activity;
  
  TimelineTextFormatter(MusicPickActivity activity)
  {
    this.activity = activity;
  }
  
  public String format(long time)
  {
    // ms is cut to whole seconds, so 59999 ms shows as 0:59.
    return TimeFormatter.formatSeconds(activity, time / 1000L);
  }
}
