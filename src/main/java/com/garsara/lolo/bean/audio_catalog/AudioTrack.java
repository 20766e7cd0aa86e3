/*
 * Describes one audio track and lets it travel between Android components as a Parcelable.
 * writeToParcel writes every field in a fixed sequence, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence. Adding, removing or reordering a
 * field therefore means changing both methods in step, or later fields are read into the wrong
 * slots.
 */
package com.garsara.lolo.bean.audio_catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.garsara.lolo.bean.User;

public class AudioTrack implements Parcelable {

    public String id;
    public Category category;
    public String audioURL;
    public String coverImageURL;
    public String artist;
    public String album;
    public String year;
    public String title;
    public String lrc;
    public String lyrics;
    /**
     * Boxed types let an absent value stay null; writeValue and readValue carry that null through
     * the parcel.
     */
    public Integer lengthInMs;
    public Integer numberOfLikes;
    public Integer numberOfUsages;
    public Boolean liked;
    public User uploader;
    public String[] hashtags;

    public AudioTrack() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // Category and User are written as nested Parcelables and read back below with their own
        // class loaders.
        dest.writeParcelable(this.category, 0);
        dest.writeString(this.audioURL);
        dest.writeString(this.coverImageURL);
        dest.writeString(this.artist);
        dest.writeString(this.album);
        // Title is written before year, the reverse of the field declarations; the reading
        // constructor follows this same order.
        dest.writeString(this.title);
        dest.writeString(this.year);
        dest.writeString(this.lrc);
        dest.writeString(this.lyrics);
        dest.writeValue(this.lengthInMs);
        dest.writeValue(this.numberOfLikes);
        dest.writeValue(this.numberOfUsages);
        dest.writeValue(this.liked);
        dest.writeParcelable(this.uploader, 0);
        // A null array is written so that createStringArray reads it back as null.
        dest.writeStringArray(this.hashtags);
    }

    protected AudioTrack(Parcel in) {
        this.id = in.readString();
        this.category = in.readParcelable(Category.class.getClassLoader());
        this.audioURL = in.readString();
        this.coverImageURL = in.readString();
        this.artist = in.readString();
        this.album = in.readString();
        this.title = in.readString();
        this.year = in.readString();
        this.lrc = in.readString();
        this.lyrics = in.readString();
        // readValue returns Object, so each boxed value is cast back to its declared type.
        this.lengthInMs = (Integer) in.readValue(Integer.class.getClassLoader());
        this.numberOfLikes = (Integer) in.readValue(Integer.class.getClassLoader());
        this.numberOfUsages = (Integer) in.readValue(Integer.class.getClassLoader());
        this.liked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.uploader = in.readParcelable(User.class.getClassLoader());
        this.hashtags = in.createStringArray();
    }

    public static final Creator<AudioTrack> CREATOR = new Creator<AudioTrack>() {
        @Override
        public AudioTrack createFromParcel(Parcel source) {
            return new AudioTrack(source);
        }

        @Override
        public AudioTrack[] newArray(int size) {
            return new AudioTrack[size];
        }
    };
}
