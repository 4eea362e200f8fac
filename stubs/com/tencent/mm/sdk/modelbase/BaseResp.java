/*
 * Stand-in for the WeChat Open SDK (sign-in and share through the WeChat app), which no registry
 * serves under this package: WeChat's answer to a request, with its error code.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    static final String KEY_ERR_CODE = "wx_err_code";
    static final String KEY_ERR_STR = "wx_err_str";

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
    }

    /** Whether the bundle carries an answer of WeChat. */
    public static boolean isResp(Bundle bundle) {
        return bundle != null && bundle.containsKey(KEY_ERR_CODE);
    }
}
