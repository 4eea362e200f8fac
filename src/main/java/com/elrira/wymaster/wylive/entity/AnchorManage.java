/*
 * Data holder that Gson fills from JSON and that can also travel in a Parcel. Gson maps
 * is_certificate, is_up, admin_id and is_subscribe onto camelCase fields, while icon, id, nickname
 * and sex match by field name. writeToParcel and the Parcel constructor must handle the eight
 * fields in the same order, since a Parcel carries no field names.
 */
package com.elrira.wymaster.wylive.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnchorManage implements Parcelable {
    private String icon;
    private String id;
    private String nickname;
    private int sex;
    @SerializedName("is_certificate")
    private int isCertificate;

    public int getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(int isCertificate) {
        this.isCertificate = isCertificate;
    }

    /**
     * The JSON key is_up lands in isAnchor, so the getter name differs from the key.
     */
    @SerializedName("is_up")
    private int isAnchor;

    public int getAdminId() {
        return adminId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    @SerializedName("admin_id")
    private int adminId;

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    @SerializedName("is_subscribe")
    private int isSubscribe;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is icon, id, nickname, then the five ints sex, isAnchor, isSubscribe, adminId and
     * isCertificate. The Parcel constructor reads the same sequence, so adding a field means
     * changing both at once.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.id);
        dest.writeString(this.nickname);
        dest.writeInt(this.sex);
        dest.writeInt(this.isAnchor);
        dest.writeInt(this.isSubscribe);
        dest.writeInt(this.adminId);
        dest.writeInt(this.isCertificate);
    }

    /**
     * The no-arg constructor leaves strings null and ints 0, and Gson can use it.
     */
    public AnchorManage() {
    }

    protected AnchorManage(Parcel in) {
        this.icon = in.readString();
        this.id = in.readString();
        this.nickname = in.readString();
        this.sex = in.readInt();
        this.isAnchor = in.readInt();
        this.isSubscribe = in.readInt();
        this.adminId = in.readInt();
        this.isCertificate = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<AnchorManage> CREATOR = new Parcelable.Creator<AnchorManage>() {
        @Override
        public AnchorManage createFromParcel(Parcel source) {
            return new AnchorManage(source);
        }

        @Override
        public AnchorManage[] newArray(int size) {
            return new AnchorManage[size];
        }
    };
}
