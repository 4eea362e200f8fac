// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.chatroom.constant;

/** Which members fetchRoomMembers lists: the guests, or the online members with a role. */
public enum MemberQueryType {
    GUEST, ONLINE_NORMAL
}
