package com.elrira.wymaster.wylive.entity;

public class SpecialGift {
    private String from;
    private String to;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
