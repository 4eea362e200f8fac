package com.elrira.wymaster.wylive.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds an image, an int type and a target string, read through getters, and travels between
 * Android components as a Parcelable.
 */
public class StartInfo implements Parcelable {
    private String img;
    private int type;
    private String target;

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order img, type, target. The Parcel constructor must read them
        // in exactly that order, or the values shift into the wrong fields.
        dest.writeString(this.img);
        dest.writeInt(this.type);
        dest.writeString(this.target);
    }

    public StartInfo() {
    }

    protected StartInfo(Parcel in) {
        this.img = in.readString();
        this.type = in.readInt();
        this.target = in.readString();
    }

    /**
     * Android looks up this field to rebuild the object from a Parcel, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Parcelable.Creator<StartInfo> CREATOR = new Parcelable.Creator<StartInfo>() {
        @Override
        public StartInfo createFromParcel(Parcel source) {
            return new StartInfo(source);
        }

        @Override
        public StartInfo[] newArray(int size) {
            return new StartInfo[size];
        }
    };
}
