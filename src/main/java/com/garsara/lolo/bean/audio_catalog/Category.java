package com.garsara.lolo.bean.audio_catalog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A music category; Parcelable because AudioTrack writes it into its parcel. Nothing reads its
 * fields yet, so it carries none.
 */
public class Category implements Parcelable {

    public Category() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and the parcel constructor reads nothing; a new field has to be added to
     * both, in the same order, or AudioTrack's parcel goes out of step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected Category(Parcel in) {
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
