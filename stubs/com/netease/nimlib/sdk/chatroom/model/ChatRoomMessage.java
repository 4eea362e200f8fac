// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** A chat-room message; a received one carries the sender's data in its extension. */
public interface ChatRoomMessage extends IMMessage {
    /** Null on a message built here for sending. */
    ChatRoomMessageExtension getChatRoomMessageExtension();
}
