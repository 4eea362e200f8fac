/*
 * Keeps the process-wide Application in a static field that the constructor sets. getContext
 * therefore works from any class once the app object exists, and returns null before that.
 * getJpushUtil returns the JPushUtil singleton.
 */
package com.elrira.wymaster.wylive;

import android.content.Context;

import com.elrira.wymaster.wylive.jpush.service.JPushUtil;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The Application named in the manifest. Tinker creates WYLiveAppLike by reflection and forwards
 * the lifecycle to it.
 */
public class WYLiveApp extends TinkerApplication {
	private static WYLiveApp instance;

	public WYLiveApp() {
		super(ShareConstants.TINKER_ENABLE_ALL, "com.elrira.wymaster.wylive.WYLiveAppLike",
				"com.tencent.tinker.loader.TinkerLoader", false);
		instance = this;
	}

	public static Context getContext() {
		return instance;
	}

	public static JPushUtil getJpushUtil() {
		return JPushUtil.getInstance();
	}
}
