// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see ImStandIn.
package com.netease.nimlib.sdk.standin;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

/** A chat-room message: one built for sending, or one the room holds or hands out. */
public final class RoomMessage implements ChatRoomMessage {
    private final String roomId;
    private final String fromAccount;
    private final MsgTypeEnum type;
    private String content;
    private MsgAttachment attachment;
    private final ChatRoomMessageExtension extension;
    /** A custom attachment as it travels (toJson(true)); set on the room's copy. */
    String attachJson;

    public RoomMessage(String roomId, String fromAccount, MsgTypeEnum type, String content, MsgAttachment attachment,
                       ChatRoomMessageExtension extension) {
        this.roomId = roomId;
        this.fromAccount = fromAccount;
        this.type = type;
        this.content = content;
        this.attachment = attachment;
        this.extension = extension;
    }

    public String getRoomId() {
        return roomId;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return type;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return null;
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }
}
