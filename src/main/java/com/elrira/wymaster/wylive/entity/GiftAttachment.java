/*
 * Gift message payload carried as a custom attachment with type 1. parseData fills the six string
 * fields from JSON, and packData writes the same six keys back. The bitmap lives only in memory
 * and is never packed.
 */
package com.elrira.wymaster.wylive.entity;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftAttachment extends CustomAttachment {
	String giftNum;
	String giftID;
	String giftName;
	String senderName;
	String senderID;
	String giftShowImage;
	/**
	 * Not written by packData, so it is lost after a round trip through JSON.
	 */
	Bitmap gitBitmap;

	public Bitmap getGitBitmap() {
		return gitBitmap;
	}

	public void setGitBitmap(Bitmap gitBitmap) {
		this.gitBitmap = gitBitmap;
	}

	public GiftAttachment() {
		super(1);
	}

	@Override
	protected void parseData(JSONObject data) {
		// getString throws at the first missing key, so later fields keep their old values (null
		// on a new object); the error is only printed.
		try {
			giftNum = data.getString("giftNum");
			giftID = data.getString("giftID");
			giftName = data.getString("giftName");
			senderName = data.getString("senderName");
			senderID = data.getString("senderID");
			giftShowImage = data.getString("giftShowImage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected JSONObject packData() {
		JSONObject object = new JSONObject();
		// JSONObject.put with a null value removes the key, so unset fields are absent from the
		// packed object, and parseData on that object stops at them.
		try {
			object.put("giftNum", giftNum);
			object.put("giftID", giftID);
			object.put("giftName", giftName);
			object.put("senderName", senderName);
			object.put("senderID", senderID);
			object.put("giftShowImage", giftShowImage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	public String getGiftNum() {
		return giftNum;
	}

	public void setGiftNum(String giftNum) {
		this.giftNum = giftNum;
	}

	public String getGiftID() {
		return giftID;
	}

	public void setGiftID(String giftID) {
		this.giftID = giftID;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderID() {
		return senderID;
	}

	public void setSenderID(String senderID) {
		this.senderID = senderID;
	}

	public String getGiftShowImage() {
		return giftShowImage;
	}

	public void setGiftShowImage(String giftShowImage) {
		this.giftShowImage = giftShowImage;
	}
}
