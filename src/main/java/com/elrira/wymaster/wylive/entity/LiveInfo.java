package com.elrira.wymaster.wylive.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a live room or video entry: stream address, anchor, game and counters, read
 * through getters. It is Serializable, so it can travel in an Intent or Bundle. Every field is a
 * String or an int, so default serialization covers all of them.
 */
public class LiveInfo implements java.io.Serializable {
    private String id;
    private String rtmp;
    @SerializedName("user_icon")
    private String userIcon;
    private String nickname;
    private String title;
    private String icon;
    @SerializedName("game_name")
    private String gameName;
    @SerializedName("game_live_type")
    private int gameLiveType;
    private int sex;
    /**
     * Counters arrive as JSON numbers; a missing key leaves 0, which Gson does not override.
     */
    @SerializedName("online_num")
    private int onlineNum;
    @SerializedName("play_times")
    private int playTimes;
    @SerializedName("comment_num")
    private int commentNum;
    /**
     * Gson can fill this from a "position" key, and the caller can overwrite it afterwards through
     * setPosition.
     */
    private int position;
    private int actionGroup;
    private int actionItem;
    /** In the watch history: 1 a live room, 2 a video. */
    @SerializedName("watch_type")
    private int watchType;

    public String getId() {
        return id;
    }

    public String getRtmp() {
        return rtmp;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getGameName() {
        return gameName;
    }

    public int getGameLiveType() {
        return gameLiveType;
    }

    public int getSex() {
        return sex;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setActionGroup(int actionGroup) {
        this.actionGroup = actionGroup;
    }

    public void setActionItem(int actionItem) {
        this.actionItem = actionItem;
    }

    public int getWatchType() {
        return watchType;
    }
}
