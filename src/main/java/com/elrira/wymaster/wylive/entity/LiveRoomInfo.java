package com.elrira.wymaster.wylive.entity;

/**
 * Gson wrapper for the room-info answer, whose only member is the "info" object; info stays null
 * if that key is missing.
 */
public class LiveRoomInfo {
    private LiveRoomAnchorInfo info;

    public LiveRoomAnchorInfo getInfo() {
        return info;
    }
}
