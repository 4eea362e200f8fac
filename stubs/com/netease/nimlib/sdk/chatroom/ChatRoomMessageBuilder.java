// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.standin.ImStandIn;
import com.netease.nimlib.sdk.standin.RoomMessage;

/** Builds messages for sending, from the logged-in account. */
public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        return new RoomMessage(roomId, ImStandIn.account(), MsgTypeEnum.text, text, null, null);
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        return new RoomMessage(roomId, ImStandIn.account(), MsgTypeEnum.custom, null, attachment, null);
    }
}
