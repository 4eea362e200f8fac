package com.elrira.wymaster.wylive.entity;

/**
 * Gson model of one notice message. Field names match the JSON keys as written, so is_read keeps
 * its underscore, and its setter lets the read flag change after parsing.
 */
public class MessageInfo {
    private String id;
    private int is_read;
    private String title;
    private String content;
    private String time;

    public String getId() {
        return id;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
