// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.standin.ImStandIn;

/** Entry of the SDK: one client per process, its services AuthService, MsgService, ChatRoomService, ChatRoomServiceObserver. */
public final class NIMClient {
    private NIMClient() {
    }

    /** Starts this process's client afresh; with login info it is logged in as that account. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        // The context and options go unused here, unlike the real SDK, which sets itself up from
        // them.
        ImStandIn.startClient(info);
    }

    public static <T> T getService(Class<T> clazz) {
        return ImStandIn.service(clazz);
    }
}
