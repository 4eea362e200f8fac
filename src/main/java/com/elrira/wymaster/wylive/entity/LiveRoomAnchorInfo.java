package com.elrira.wymaster.wylive.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the anchor and room under the "info" key of the room-info answer. The live room
 * takes from it the title, stream address, chat-room id, anchor user id, subscription flag and
 * timed-gift countdown.
 */
public class LiveRoomAnchorInfo {
    private String id;
    @SerializedName("up_user_id")
    private int upUserId;
    @SerializedName("chat_room_id")
    private String chatRoomId;
    /**
     * 1 when the current user is subscribed. The full-screen overlay shows the subscribed state
     * only for 1, and setIsSubscibe lets a change be stored.
     */
    @SerializedName("is_subscribe")
    private int isSubscibe;
    private int state;
    private int fans;
    private String room;
    private String nickname;
    private String icon;
    private String title;
    private String rtmp;
    @SerializedName("count_down")
    private int countDown = -1;

    public String getId() {
        return id;
    }

    public int getUpUserId() {
        return upUserId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public int getIsSubscibe() {
        return isSubscibe;
    }

    public void setIsSubscibe(int isSubscibe) {
        this.isSubscibe = isSubscibe;
    }

    public int getState() {
        return state;
    }

    public int getFans() {
        return fans;
    }

    public String getRoom() {
        return room;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getRtmp() {
        return rtmp;
    }

    public int getCountDown() {
        return countDown;
    }
}
