// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.chatroom.constant;

/** Which members fetchRoomMembers lists: the guests. */
public enum MemberQueryType {
    /**
     * The SDK's enum also has NORMAL and ONLINE_NORMAL.
     */
    GUEST
}
