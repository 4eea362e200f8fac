// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

import java.util.Map;

/** A member of a chat room as it was when fetched: its account, nick and extension, role and mute state. */
public class ChatRoomMember {
    private final String account;
    private final String nick;
    private final Map<String, Object> extension;
    private final MemberType memberType;
    private final boolean tempMuted;

    /**
     * The SDK's ChatRoomMember also carries avatar, enter time and online state, and is filled
     * through setters.
     */
    public ChatRoomMember(String account, String nick, Map<String, Object> extension, MemberType memberType,
                          boolean tempMuted) {
        this.account = account;
        this.nick = nick;
        this.extension = extension;
        this.memberType = memberType;
        this.tempMuted = tempMuted;
    }

    public String getAccount() {
        return account;
    }

    public String getNick() {
        return nick;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public boolean isTempMuted() {
        return tempMuted;
    }
}
