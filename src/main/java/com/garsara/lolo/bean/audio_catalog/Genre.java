/*
 * Pairs a category with its tracks; the track list starts empty rather than null.
 */
package com.garsara.lolo.bean.audio_catalog;

import java.util.ArrayList;
import java.util.List;

public class Genre {
    public Category category;
    public List<AudioTrack> list = new ArrayList<AudioTrack>();
}
