/*
 * Serializable container of six lists that Gson fills from one JSON response. Five lists hold
 * LiveInfo entries and gameLive holds CategoryLiveInfo. @SerializedName maps the snake_case keys,
 * while video matches its own field name.
 */
package com.elrira.wymaster.wylive.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization also writes each list element, so LiveInfo and CategoryLiveInfo must be
 * Serializable or writeObject throws NotSerializableException.
 */
public class LiveAndVideoData implements Serializable {
    /**
     * A list whose key is missing from the JSON stays null, so check for null before iterating.
     */
    @SerializedName("hot_live")
    private ArrayList<LiveInfo> hotLive;
    @SerializedName("recommend_live")
    private ArrayList<LiveInfo> recommendLive;
    @SerializedName("hot_match")
    private ArrayList<LiveInfo> hotMatch;
    @SerializedName("recommend_match")
    private ArrayList<LiveInfo> recommendMatch;
    @SerializedName("game_live")
    private ArrayList<CategoryLiveInfo> gameLive;
    private ArrayList<LiveInfo> video;

    /**
     * Getters return the stored list itself, so changes made by one caller are seen by every other
     * holder.
     */
    public ArrayList<LiveInfo> getVideo() {
        return video;
    }

    public void setVideo(ArrayList<LiveInfo> video) {
        this.video = video;
    }

    public ArrayList<LiveInfo> getHotLive() {
        return hotLive;
    }

    public void setHotLive(ArrayList<LiveInfo> hotLive) {
        this.hotLive = hotLive;
    }

    public ArrayList<LiveInfo> getRecommendLive() {
        return recommendLive;
    }

    public void setRecommendLive(ArrayList<LiveInfo> recommendLive) {
        this.recommendLive = recommendLive;
    }

    public ArrayList<LiveInfo> getHotMatch() {
        return hotMatch;
    }

    public void setHotMatch(ArrayList<LiveInfo> hotMatch) {
        this.hotMatch = hotMatch;
    }

    public ArrayList<LiveInfo> getRecommendMatch() {
        return recommendMatch;
    }

    public void setRecommendMatch(ArrayList<LiveInfo> recommendMatch) {
        this.recommendMatch = recommendMatch;
    }

    public ArrayList<CategoryLiveInfo> getGameLive() {
        return gameLive;
    }

    public void setGameLive(ArrayList<CategoryLiveInfo> gameLive) {
        this.gameLive = gameLive;
    }
}
