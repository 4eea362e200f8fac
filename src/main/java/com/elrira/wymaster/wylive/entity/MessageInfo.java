package com.elrira.wymaster.wylive.entity;

public class MessageInfo {
    private String id;
    private int is_read;

    public String getId() {
        return id;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
