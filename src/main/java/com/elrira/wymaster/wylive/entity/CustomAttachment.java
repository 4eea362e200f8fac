/*
 * Base of the custom chat-room attachments. A subclass fixes its type in the constructor and fills
 * itself from JSON through fromJson and parseData. toJson wraps packData's object together with
 * that type.
 */
package com.elrira.wymaster.wylive.entity;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

/**
 * A custom chat-room message: {"type": type, "data": packData()}.
 */
public abstract class CustomAttachment implements MsgAttachment {
	protected int type;

	protected CustomAttachment(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void fromJson(JSONObject data) {
		// A null object is skipped, so parseData never receives null.
		if (data != null) {
			parseData(data);
		}
	}

	@Override
	public String toJson(boolean send) {
		// The send flag is ignored: the same JSON is produced for sending and for storing.
		return CustomAttachParser.packData(type, packData());
	}

	protected abstract void parseData(JSONObject data);

	protected abstract JSONObject packData();
}
