package com.garsara.upshotV2.edit.music;

/**
 * One track of the device's audio store: its title, artist, file path and length in ms.
 */
class MusicItem
{
  long id;
  String title;
  String artist;
  String path;
  long duration;
  
  MusicItem(long id, String title, String artist, String path, long duration)
  {
    this.id = id;
    this.title = title;
    this.artist = artist;
    this.path = path;
    this.duration = duration;
  }
  
  /**
   * True when the title or the artist contains the text, ignoring case.
   */
  boolean matches(String text)
  {
    // text must not be null. An empty text matches any track that has a title or an artist.
    String key = text.toLowerCase();
    return ((title != null) && (title.toLowerCase().contains(key))) || ((artist != null) && (artist.toLowerCase().contains(key)));
  }
}
