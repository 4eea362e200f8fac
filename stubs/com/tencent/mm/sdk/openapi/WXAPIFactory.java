/*
 * Stand-in for the WeChat Open SDK (sign-in and share through the WeChat app), which no registry
 * serves under this package. There is no WeChat app here: nothing can be sent to it, and an intent
 * is handled when it carries a sign-in answer written by SendAuth.Resp.toBundle (WeChat's side,
 * e.g. in a test).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (!BaseResp.isResp(extras)) {
                    return false;
                }
                // Every answer is read as a sign-in answer, unlike the WeChat SDK, which picks the
                // answer class from the type written in the bundle.
                handler.onResp(new SendAuth.Resp(extras));
                return true;
            }
        };
    }
}
