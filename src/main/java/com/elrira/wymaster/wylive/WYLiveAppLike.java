/*
 * Sets up the app inside a Tinker application delegate. The constructor stores the host
 * Application in a static field that getContext hands to the rest of the app, so getContext
 * returns null until this delegate has been built. onBaseContextAttached installs MultiDex and
 * onCreate runs initApp. initApp sets up hot patching in every process. Only when the process name
 * equals the package name does it also configure the image loader, push, IM auth, crash reporting
 * and analytics.
 */
package com.elrira.wymaster.wylive;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.elrira.wymaster.wylive.config.ApiConfig;
import com.elrira.wymaster.wylive.module.im.ImAuthHelper;
import com.elrira.wymaster.wylive.utils.CommonUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.tinkerpatch.sdk.TinkerPatch;
import com.umeng.analytics.MobclickAgent;

public class WYLiveAppLike extends DefaultApplicationLike {
	private static final String TAG = "WYLiveAppLike";

	/**
	 * Static so code without a Context can reach the host application; it is set once per process,
	 * by the constructor.
	 */
	private static WYLiveApp mContext;

	public WYLiveAppLike(Application application, int tinkerFlags,
			boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
			long applicationStartMillisTime, Intent tinkerResultIntent) {
		super(application, tinkerFlags, tinkerLoadVerifyFlag,
				applicationStartElapsedTime, applicationStartMillisTime,
				tinkerResultIntent);

		// The cast requires the host Application to be a WYLiveApp; any other class makes
		// construction throw ClassCastException.
		mContext = (WYLiveApp) application;
	}

	public static WYLiveApp getContext() {
		return mContext;
	}

	/**
	 * Must run before the Universal Image Loader singleton loads any image. LIFO means the most
	 * recent request loads first. The memory cache holds weak references within 4 MB, and each
	 * image is kept at only one size. Disk cache files are named by the MD5 of the URI, and images
	 * saved to disk are capped at 480 by 320.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(
						new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).memoryCache(
						new WeakMemoryCache()).memoryCacheSize(4 * 1024 * 1024).threadPoolSize(4)

				.diskCacheExtraOptions(480, 320, null).build();

		ImageLoader.getInstance().init(config);
	}

	private void initBugly() {
		//线上
		if (ApiConfig.BASE_URL.equals("http://api.stream.example/")) {
			CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", false);
		}
	}

	/**
	 * A null process name makes equals return false, so those cases count as not the main process.
	 */
	private boolean inMainProcess() {
		Context context = getContext();
		String packageName = context.getPackageName();
		String processName = CommonUtils.getProcessName(context);

		return packageName.equals(processName);
	}

	private void initApp(){
		//集成tinker
		initTinker();

		//防止在其他进程调用
		if (inMainProcess()) {//初始化三方库
			initImageLoader(mContext);
			JPushInterface.setDebugMode(false);
			JPushInterface.init(mContext);
			ImAuthHelper.getInstance().init();
			initBugly();
			MobclickAgent.openActivityDurationTrack(false);
		}
	}
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onBaseContextAttached(Context base) {
		super.onBaseContextAttached(base);
		// MultiDex has to be installed here, in the attach step, before classes from secondary dex
		// files are loaded.
		MultiDex.install(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initApp();
	}

	private void initTinker(){
		// Any exception from patch setup or fetching is printed and startup carries on.
		try {
			TinkerPatch.init(this)
					.reflectPatchLibrary()
					.setPatchRollbackOnScreenOff(true)
					.setPatchRestartOnSrceenOff(true);
			new TinkerPatchFetcher().startFetch(3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
