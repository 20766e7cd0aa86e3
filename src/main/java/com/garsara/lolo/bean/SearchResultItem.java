/*
 * One search hit: an id, a type string and one info field for each kind of result, from city to
 * media.
 */
package com.garsara.lolo.bean;

import com.garsara.lolo.bean.audio_catalog.AudioTrack;

public class SearchResultItem {
    public String id;
    public String type;
    public City cityInfo;
    public User userInfo;
    public Community communityInfo;
    public AudioTrack musicInfo;
    public Hashtag hashtagInfo;
    public FeedItem mediaInfo;
}
