// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

/** A message. */
public interface IMMessage {
    /**
     * The SDK's IMMessage also has getUuid, getTime, getStatus and more.
     */
    MsgTypeEnum getMsgType();

    String getContent();

    void setContent(String content);

    MsgAttachment getAttachment();

    void setAttachment(MsgAttachment attachment);

    String getFromAccount();

    /** The sender's own extension of the message; no sender here sets one. */
    Map<String, Object> getRemoteExtension();
}
