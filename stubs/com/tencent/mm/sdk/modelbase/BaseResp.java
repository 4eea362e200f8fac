/*
 * Stand-in for the WeChat Open SDK (sign-in and share through the WeChat app), which no registry
 * serves under this package: WeChat's answer to a request, with its error code.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    static final String KEY_ERR_CODE = "wx_err_code";

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    /**
     * Only errCode travels here, while the WeChat SDK's answer also bundles errStr, transaction
     * and openId.
     */
    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_ERR_CODE, errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
    }

    /** Whether the bundle carries an answer of WeChat. */
    public static boolean isResp(Bundle bundle) {
        return bundle != null && bundle.containsKey(KEY_ERR_CODE);
    }
}
