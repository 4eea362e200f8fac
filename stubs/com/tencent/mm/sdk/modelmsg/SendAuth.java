/*
 * Stand-in for the WeChat Open SDK (sign-in and share through the WeChat app), which no registry
 * serves under this package: the sign-in request and its answer, which carries the code the app
 * exchanges for a token.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        private static final String KEY_CODE = "wx_auth_code";
        public String code;

        public Resp() {
        }

        public Resp(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_CODE, code);
        }

        /**
         * Restores only the code, while the WeChat SDK's sign-in answer also carries state.
         */
        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString(KEY_CODE);
        }
    }
}
