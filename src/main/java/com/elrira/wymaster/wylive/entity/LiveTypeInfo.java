package com.elrira.wymaster.wylive.entity;

public class LiveTypeInfo {
    private String id;

    public String getId() {
        return id;
    }
}
