// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.msg.constant;

/** Kinds of messages this stand-in carries. */
public enum MsgTypeEnum {
    /**
     * The SDK also has image, audio, video and file kinds.
     */
    text(0), notification(5), custom(100);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
