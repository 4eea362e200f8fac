/*
 * Data holder for a user record with a mute_id, filled by Gson and carried in a Parcel. Only
 * isCertificate is renamed from is_certificate; mute_id and is_up keep their JSON spellings as
 * field names, so Gson matches them directly.
 */
package com.elrira.wymaster.wylive.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MuteUser implements Parcelable {
    private String icon;
    private String nickname;
    private int mute_id;
    /**
     * This id is an int, while AnchorManage keeps its id as a String.
     */
    private int id;
    private int is_up;
    private int sex;
    @SerializedName("is_certificate")
    private int isCertificate;

    public int getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(int isCertificate) {
        this.isCertificate = isCertificate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getMute_id() {
        return mute_id;
    }

    public void setMute_id(int mute_id) {
        this.mute_id = mute_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_up() {
        return is_up;
    }

    public void setIs_up(int is_up) {
        this.is_up = is_up;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes icon and nickname, then mute_id, id, is_up, sex and isCertificate. The Parcel
     * constructor must read in exactly this order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.nickname);
        dest.writeInt(this.mute_id);
        dest.writeInt(this.id);
        dest.writeInt(this.is_up);
        dest.writeInt(this.sex);
        dest.writeInt(this.isCertificate);
    }

    /**
     * Leaves strings null and ints 0 until they are set.
     */
    public MuteUser() {
    }

    protected MuteUser(Parcel in) {
        this.icon = in.readString();
        this.nickname = in.readString();
        this.mute_id = in.readInt();
        this.id = in.readInt();
        this.is_up = in.readInt();
        this.sex = in.readInt();
        this.isCertificate = in.readInt();
    }

    /**
     * Static CREATOR lets the framework rebuild a MuteUser, or an array of them, from a Parcel.
     */
    public static final Parcelable.Creator<MuteUser> CREATOR = new Parcelable.Creator<MuteUser>() {
        @Override
        public MuteUser createFromParcel(Parcel source) {
            return new MuteUser(source);
        }

        @Override
        public MuteUser[] newArray(int size) {
            return new MuteUser[size];
        }
    };
}
