package com.elrira.wymaster.wylive.jpush.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elrira.wymaster.wylive.WYLiveApp;
import com.elrira.wymaster.wylive.entity.User;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Sets the push alias (and tags) of the logged-in user. JPushManager and PushService are other names
 * for this class.
 */
public class JPushUtil {
	private static final String TAG = "JPushUtil";
	/** JPush answers 6002 when the request timed out; it is sent again a minute later. */
	private static final int TIMEOUT = 6002;
	private static final long RETRY_DELAY = 60 * 1000;
	private static JPushUtil instance;

	protected JPushUtil() {
	}

	public static synchronized JPushUtil getInstance() {
		if (instance == null) {
			instance = new JPushUtil();
		}
		return instance;
	}

	public static Set<String> initTags(User user) {
		Set<String> tags = new HashSet<>();
		tags.add("sex_" + user.getSex());
		tags.add("up_" + user.getIsUp());
		return tags;
	}

	public void setAlias(String alias, TagAliasCallback callback) {
		JPushInterface.setAlias(WYLiveApp.getContext(), alias, callback);
	}

	public void setAliasWithTags(final String alias, final Set<String> tags) {
		JPushInterface.setAliasAndTags(WYLiveApp.getContext(), alias, tags, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String a, Set<String> t) {
				if (code == TIMEOUT) {
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							setAliasWithTags(alias, tags);
						}
					}, RETRY_DELAY);
				}
			}
		});
	}

	public static TagAliasCallback getAliasCallback() {
		return new TagAliasCallback() {
			@Override
			public void gotResult(final int code, final String alias, Set<String> tags) {
				Log.i(TAG, "set alias " + alias + ": " + code);
				if (code == TIMEOUT) {
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							getInstance().setAlias(alias, getAliasCallback());
						}
					}, RETRY_DELAY);
				}
			}
		};
	}
}
