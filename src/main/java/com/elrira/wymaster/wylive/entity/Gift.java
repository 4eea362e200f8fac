/*
 * Gson model of one gift or prop in the live room's gift panel. Snake_case JSON keys map through
 * @SerializedName, and the setters let screens change the name, frameless icon, count and owner
 * after parsing.
 */
package com.elrira.wymaster.wylive.entity;

import com.google.gson.annotations.SerializedName;

public class Gift {
    private int id;
    private String name;
    private String icon;
    /**
     * The picture without a frame: the live room downloads it when the list loads, and flies,
     * shows and attaches it when a gift is sent.
     */
    @SerializedName("no_frame_icon")
    private String noFrameIcon;
    private int price;
    private int num;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("count_down")
    private String countDown;
    /**
     * Read by the live room's timed-gift dialog as the number put into its message.
     */
    private int bait;

    public int getId() {
        return id;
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

    public String getNoFrameIcon() {
        return noFrameIcon;
    }

    public void setNoFrameIcon(String noFrameIcon) {
        this.noFrameIcon = noFrameIcon;
    }

    public int getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCountDown() {
        return countDown;
    }

    public int getBait() {
        return bait;
    }
}
