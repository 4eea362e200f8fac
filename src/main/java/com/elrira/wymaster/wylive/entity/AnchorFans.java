/*
 * One follower of an anchor. Gson builds it from the server JSON, and it is passed between
 * components as a Parcelable. is_up maps to isAnchor. The is_subscribe field already has its JSON
 * name, so it needs no annotation. It is the only field with a setter, so the subscribe flag can
 * be changed on an existing instance.
 */
package com.elrira.wymaster.wylive.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnchorFans implements Parcelable {
    private String id;
    private String icon;
    private String nickname;
    private int sex;
    @SerializedName("is_up")
    private int isAnchor;
    private int is_subscribe;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six values in a fixed order. The Parcel constructor must read them back in the
        // same order and with the same types.
        dest.writeString(this.id);
        dest.writeString(this.icon);
        dest.writeString(this.nickname);
        dest.writeInt(this.sex);
        dest.writeInt(this.isAnchor);
        dest.writeInt(this.is_subscribe);
    }

    /**
     * No-arg constructor, used by Gson and for empty instances.
     */
    public AnchorFans() {
    }

    protected AnchorFans(Parcel in) {
        this.id = in.readString();
        this.icon = in.readString();
        this.nickname = in.readString();
        this.sex = in.readInt();
        this.isAnchor = in.readInt();
        this.is_subscribe = in.readInt();
    }

    public static final Parcelable.Creator<AnchorFans> CREATOR = new Parcelable.Creator<AnchorFans>() {
        @Override
        public AnchorFans createFromParcel(Parcel source) {
            return new AnchorFans(source);
        }

        @Override
        public AnchorFans[] newArray(int size) {
            return new AnchorFans[size];
        }
    };
}
