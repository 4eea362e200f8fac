package com.elrira.wymaster.wylive.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one order record: its time, the rmb amount as a double, and the int amount from
 * "yuer_amount", all read only.
 */
public class OrderInfo {
    private String time;
    private double rmb;
    @SerializedName("yuer_amount")
    private int yuerAmount;

    public String getTime() {
        return time;
    }

    public double getRmb() {
        return rmb;
    }

    public int getYuerAmount() {
        return yuerAmount;
    }
}
