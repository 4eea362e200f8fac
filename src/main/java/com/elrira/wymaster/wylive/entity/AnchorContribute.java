/*
 * One entry of an anchor's contribution list. Gson fills it from the server JSON, and it is passed
 * between components as a Parcelable. Gson reads is_up into isAnchor and fish_coin into fishCoin;
 * id, icon, nickname, sex and bait keep their JSON names. Callers can only read it, because
 * outside construction nothing sets a field.
 */
package com.elrira.wymaster.wylive.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnchorContribute implements Parcelable {
    private String id;
    private String icon;
    private String nickname;
    private int sex;
    @SerializedName("is_up")
    private int isAnchor;
    @SerializedName("fish_coin")
    private int fishCoin;
    private int bait;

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

    public int getFishCoin() {
        return fishCoin;
    }

    public int getBait() {
        return bait;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is a contract. The Parcel constructor must read the same seven values in
        // the same order and with the same types, so change both together.
        dest.writeString(this.id);
        dest.writeString(this.icon);
        dest.writeString(this.nickname);
        dest.writeInt(this.sex);
        dest.writeInt(this.isAnchor);
        dest.writeInt(this.fishCoin);
        dest.writeInt(this.bait);
    }

    /**
     * No-arg constructor, used by Gson and by code that builds an empty instance.
     */
    public AnchorContribute() {
    }

    protected AnchorContribute(Parcel in) {
        this.id = in.readString();
        this.icon = in.readString();
        this.nickname = in.readString();
        this.sex = in.readInt();
        this.isAnchor = in.readInt();
        this.fishCoin = in.readInt();
        this.bait = in.readInt();
    }

    public static final Parcelable.Creator<AnchorContribute> CREATOR = new Parcelable.Creator<AnchorContribute>() {
        @Override
        public AnchorContribute createFromParcel(Parcel source) {
            return new AnchorContribute(source);
        }

        @Override
        public AnchorContribute[] newArray(int size) {
            return new AnchorContribute[size];
        }
    };
}
