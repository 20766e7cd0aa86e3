/*
 * Audio catalog grouped into genres plus three track lists; the three lists start empty, while
 * categories stays null until set.
 */
package com.garsara.lolo.bean.audio_catalog;

import java.util.ArrayList;
import java.util.List;

public class AudioCatalog {
    public List<Genre> categories;
    public List<AudioTrack> latest = new ArrayList<AudioTrack>();
    public List<AudioTrack> topUsage = new ArrayList<AudioTrack>();
    public List<AudioTrack> uploaded = new ArrayList<AudioTrack>();
}
