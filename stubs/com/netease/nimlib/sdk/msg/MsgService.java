// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/** Message settings of this process's client. */
public interface MsgService {
    /** The parser that custom attachments of received messages go through. */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
