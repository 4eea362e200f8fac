/*
 * An anchor's profile and live-room details as Gson reads them from the server JSON; unlike the
 * list entries, it is not Parcelable. Snake-case keys map to camel-case fields through
 * @SerializedName, for example up_user_id to upUserId and yuer_coin to yuerCoin. A key missing
 * from the JSON leaves an int field at 0 and a String field at null.
 */
package com.elrira.wymaster.wylive.entity;

import com.google.gson.annotations.SerializedName;

public class AnchorInfo {
    private String id;
    @SerializedName("up_user_id")
    private String upUserId;
    private String name;
    private String icon;
    private int sex;
    private int fans;
    private int duration;
    private String notice;
    @SerializedName("is_certificate")
    private int isCertificate;
    @SerializedName("is_subscribe")
    private int isSubscribe;
    private String room;
    private int state;
    @SerializedName("yuer_coin")
    private int yuerCoin;
    private int bait;
    @SerializedName("live_id")
    private String liveId;

    public String getId() {
        return id;
    }

    /**
     * Setters exist only for id, name, icon, fans, isSubscribe, room and state, so callers can
     * update those fields on an existing object. All other fields are read-only.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getUpUserId() {
        return upUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSex() {
        return sex;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getDuration() {
        return duration;
    }

    public String getNotice() {
        return notice;
    }

    public int getIsCertificate() {
        return isCertificate;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getYuerCoin() {
        return yuerCoin;
    }

    public int getBait() {
        return bait;
    }

    public String getLiveId() {
        return liveId;
    }
}
