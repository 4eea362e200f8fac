// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.msg.constant;

/** Kinds of chat-room notifications. */
public enum NotificationType {
    /**
     * The SDK's NotificationType has many more kinds.
     */
    ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomMemberKicked, ChatRoomMemberTempMuteAdd, ChatRoomMemberTempMuteRemove
}
