// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.msg.attachment;

/** The attached part of a message; a custom one travels as its toJson(true) text. */
public interface MsgAttachment {
    String toJson(boolean send);
}
