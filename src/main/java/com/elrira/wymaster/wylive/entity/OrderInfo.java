package com.elrira.wymaster.wylive.entity;

public class OrderInfo {
    private String time;

    public String getTime() {
        return time;
    }
}
