package com.garsara.lolo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device account. userId is the device id that login sends; password is kept only on the
 * device (SettingsHandler stores the user as JSON), the server never sends it back.
 */
public class User implements Parcelable {

    public String userId;
    public String name;
    public String password;

    public User() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel constructor reads the fields back in this same order; changing one order without
     * the other mixes up userId, name and password.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.password);
    }

    /**
     * Must stay in step with writeToParcel, field for field.
     */
    protected User(Parcel in) {
        this.userId = in.readString();
        this.name = in.readString();
        this.password = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
