package com.elrira.wymaster.wylive.entity;

/**
 * Gson model of one live category: its id, display name and icon, filled from keys of the same
 * names and only read.
 */
public class LiveTypeInfo {
    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
