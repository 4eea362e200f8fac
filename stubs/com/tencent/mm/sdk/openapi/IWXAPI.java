/*
 * Stand-in for the WeChat Open SDK (sign-in and share through the WeChat app), which no registry
 * serves under this package: the app's door to WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Sends a request to WeChat; false when it cannot be sent. */
    boolean sendReq(BaseReq req);

    /** Hands the answer WeChat put in the intent to the handler; false when it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
