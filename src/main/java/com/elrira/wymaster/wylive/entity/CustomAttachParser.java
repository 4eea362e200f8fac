/*
 * Packs and unpacks chat-room custom attachments as a JSON envelope with a type key and a data
 * key. packData writes that envelope; parse reads it back. Anything parse cannot handle yields
 * null rather than an exception.
 */
package com.elrira.wymaster.wylive.entity;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the custom attachments of chat-room messages back from their JSON.
 */
public class CustomAttachParser implements MsgAttachmentParser {
	private static final String KEY_TYPE = "type";
	private static final String KEY_DATA = "data";

	@Override
	public MsgAttachment parse(String json) {
		CustomAttachment attachment = null;
		try {
			JSONObject object = new JSONObject(json);
			// getInt throws when type is missing or not numeric. The catch below then returns
			// null.
			int type = object.getInt(KEY_TYPE);
			// Only the gift type is recognised; any other type leaves attachment null.
			if (type == CustomAttachmentType.GIF) {
				attachment = new GiftAttachment();
				attachment.fromJson(object.optJSONObject(KEY_DATA));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return attachment;
	}

	public static String packData(int type, JSONObject data) {
		JSONObject object = new JSONObject();
		try {
			object.put(KEY_TYPE, type);
			// A null data object is simply left out of the envelope. When parsing, optJSONObject
			// then gives fromJson a null.
			if (data != null) {
				object.put(KEY_DATA, data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
}
