// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

/** Told to a client that was kicked out of a room: which room, and the extension the kicker gave. */
public class ChatRoomKickOutEvent {
    private final String roomId;
    private final Map<String, Object> extension;

    public ChatRoomKickOutEvent(String roomId, Map<String, Object> extension) {
        this.roomId = roomId;
        this.extension = extension;
    }

    public String getRoomId() {
        return roomId;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
