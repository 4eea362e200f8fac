// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.chatroom.constant;

/** Role of a member in a chat room; a member the room gave no role is a GUEST. */
public enum MemberType {
    /**
     * The SDK's MemberType also has NORMAL and LIMITED.
     */
    GUEST(-2), CREATOR(1), ADMIN(2);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
