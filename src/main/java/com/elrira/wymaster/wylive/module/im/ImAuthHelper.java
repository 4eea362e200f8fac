/*
 * Forwards IM log-in calls to the ChatRoomWrapper singleton and builds LoginInfo objects. It holds
 * no state, and the three LoginInfo factories make the same call under different names.
 */
package com.elrira.wymaster.wylive.module.im;

import com.elrira.wymaster.wylive.module.chatroom.ChatRoomWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * The IM log-in part of ChatRoomWrapper, under the name the account screens and the start use.
 */
public class ImAuthHelper {
	private static final ImAuthHelper instance = new ImAuthHelper();

	public static ImAuthHelper getInstance() {
		return instance;
	}

	/**
	 * Neither account nor token is checked here; they go straight into LoginInfo.
	 */
	public static LoginInfo createLoginInfo(String account, String token) {
		return new LoginInfo(account, token);
	}

	public static LoginInfo buildLoginInfo(String account, String token) {
		return createLoginInfo(account, token);
	}

	public static LoginInfo getLoginInfo(String account, String token) {
		return createLoginInfo(account, token);
	}

	public void init() {
		ChatRoomWrapper.getInstance().init();
	}

	public void login(LoginInfo loginInfo) {
		// Whatever LoginInfo is built above is handed unchanged to the wrapper's login.
		ChatRoomWrapper.getInstance().login(loginInfo);
	}

	public void logout() {
		ChatRoomWrapper.getInstance().logout();
	}

	/** Ends the IM session of the previous account, before the new account logs in. */
	public void reset() {
		logout();
	}
}
