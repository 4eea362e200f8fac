/*
 * Holds two string values, wycategory and wyobject, with plain accessors; both stay null until
 * set.
 */
package com.elrira.wymaster.wylive.entity;

public class PushExtra {
    private String wycategory;
    private String wyobject;

    public String getWyobject() {
        return wyobject;
    }

    public void setWyobject(String wyobject) {
        this.wyobject = wyobject;
    }

    public String getWycategory() {
        return wycategory;
    }

    public void setWycategory(String wycategory) {
        this.wycategory = wycategory;
    }
}
