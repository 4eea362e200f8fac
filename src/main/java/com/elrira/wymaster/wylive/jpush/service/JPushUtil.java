/*
 * Wraps the JPush alias and tag calls around the application context. initTags derives tags from a
 * User, setAlias and setAliasWithTags pass them to JPushInterface, and getAliasCallback only logs
 * the result.
 */
package com.elrira.wymaster.wylive.jpush.service;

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
	/**
	 * Created lazily under the class lock. The protected constructor lets the subclasses exist,
	 * but getInstance always builds a plain JPushUtil.
	 */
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
		// For a user with sex 1 and isUp 0, the set is {"sex_1", "up_0"}; user must not be null.
		tags.add("sex_" + user.getSex());
		tags.add("up_" + user.getIsUp());
		return tags;
	}

	public void setAlias(String alias, TagAliasCallback callback) {
		// The caller supplies the callback here, unlike setAliasWithTags, which always uses the
		// logging one.
		JPushInterface.setAlias(WYLiveApp.getContext(), alias, callback);
	}

	public void setAliasWithTags(String alias, Set<String> tags) {
		// Each call gets a new logging callback, so the outcome only shows in the log and no
		// failure is retried here.
		JPushInterface.setAliasAndTags(WYLiveApp.getContext(), alias, tags, getAliasCallback());
	}

	/** Logs JPush's answer (0 is success). */
	public static TagAliasCallback getAliasCallback() {
		return new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				Log.i(TAG, "set alias " + alias + ": " + code);
			}
		};
	}
}
