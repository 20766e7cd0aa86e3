/*
 * Carries the descriptive fields sent for an uploaded audio track; the constructor fills id,
 * title, artist, category and hashtags, leaving album, year, lyrics and syncedMusicId null until
 * assigned directly.
 */
package com.garsara.lolo.bean;

public class AudioMetadataRequest {
    public AudioMetadataRequest(String id, String title, String artist, String categoryId, String[] hashtags) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.categoryId = categoryId;
        this.hashtags = hashtags;
    }

    public String id;
    public String album;
    public String year;
    public String title;
    public String artist;
    public String categoryId;
    public String lyrics;
    public String[] hashtags;
    public String syncedMusicId;
}
