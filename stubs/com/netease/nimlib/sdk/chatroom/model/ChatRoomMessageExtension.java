// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.chatroom.model;

/** The sender's data on a received chat-room message. */
public class ChatRoomMessageExtension {
    /**
     * The SDK's class also gives the sender's avatar and extension.
     */
    private final String senderNick;

    public ChatRoomMessageExtension(String senderNick) {
        this.senderNick = senderNick;
    }

    /** The nick the sender entered the room with. */
    public String getSenderNick() {
        return senderNick;
    }
}
