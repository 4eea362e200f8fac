// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/** What a chat-room notification tells: its kind, who did it, to whom, and the extension given with it. */
public class ChatRoomNotificationAttachment implements MsgAttachment {
    private final NotificationType type;
    /**
     * Only nicks are kept here; the SDK's attachment also gives the operator and target accounts.
     */
    private final String operatorNick;
    private final ArrayList<String> targetNicks;
    private final Map<String, Object> extension;

    public ChatRoomNotificationAttachment(NotificationType type, String operatorNick, ArrayList<String> targetNicks,
                                          Map<String, Object> extension) {
        this.type = type;
        this.operatorNick = operatorNick;
        this.targetNicks = targetNicks;
        this.extension = extension;
    }

    public NotificationType getType() {
        return type;
    }

    /** Empty when the room itself (not a member) did it. */
    public String getOperatorNick() {
        return operatorNick;
    }

    public ArrayList<String> getTargetNicks() {
        return targetNicks;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", type.name());
            o.put("operatorNick", operatorNick);
            o.put("targetNicks", new JSONArray(targetNicks));
            if (extension != null) {
                o.put("extension", new JSONObject(extension));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }
}
