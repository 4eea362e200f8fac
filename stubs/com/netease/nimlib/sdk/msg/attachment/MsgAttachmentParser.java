// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.msg.attachment;

/** Turns the text of a received custom attachment back into an attachment. */
public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
