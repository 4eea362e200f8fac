// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

/** What a client enters a room with: the room, and the nick and extension other members see. */
public class EnterChatRoomData {
    private final String roomId;
    private String nick;
    /**
     * No avatar is kept here, unlike the SDK's EnterChatRoomData, which keeps it for getAvatar.
     */
    private Map<String, Object> extension;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /** Nothing here reads members' avatars back, so it is not kept. */
    public void setAvatar(String avatar) {
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
