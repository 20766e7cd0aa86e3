/*
 * Metadata sent for a video: name, id, music id, description, hashtags, community ids and
 * coordinates.
 */
package com.garsara.lolo.bean;

public class VideoMetadataRequest {
    public String id;
    public String name;
    public String musicId;
    public String description;
    public String[] hashtags;
    public String[] communityIds;
    public double latitude;
    public double longitude;

    /**
     * Arguments come in a different order from the fields, with name before id and description
     * after hashtags, so callers must follow this signature rather than the field list.
     */
    public VideoMetadataRequest(String name, String id, String[] hashtags, String description, String musicId, String[] communityIds, double latitude, double longitude) {
        this.name = name;
        this.id = id;
        this.hashtags = hashtags;
        this.description = description;
        this.longitude = longitude;
        this.latitude = latitude;
        this.musicId = musicId;
        this.communityIds = communityIds;
    }

}
