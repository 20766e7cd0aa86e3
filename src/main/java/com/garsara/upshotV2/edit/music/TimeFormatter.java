package com.garsara.upshotV2.edit.music;

import android.content.Context;

import com.garsara.videoeditor.R;

/**
 * Formats whole seconds as minutes and seconds, e.g. 75 gives "1:15".
 */
class TimeFormatter
{
  static String formatSeconds(Context context, long seconds)
  {
    // Minutes are not capped at 60: 3725 s passes 62 and 5.
    return context.getString(R.string.music_time_format, new Object[] { Long.valueOf(seconds / 60L), Long.valueOf(seconds % 60L) });
  }
}
