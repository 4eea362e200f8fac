/*
 * Builds on FastLoginActivity's SMS-code screen: super.initViews sets that screen up first, then
 * this class wires three more entries and registers with UserProxy. Clicks it does not recognise
 * fall through to the parent's handler, so the inherited controls keep working. Closing is driven
 * only by the user-change callback, not by any one login path. The listener is removed in
 * onDestroy to pair with the add in initViews.
 */
package com.elrira.wymaster.wylive.module.login;

import android.os.Bundle;
import android.view.View;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.annotations.Title;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.register.RegisterActivityV2;
import com.elrira.wymaster.wylive.module.register.ResetPasswordActivity;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The login the app opens for a logged-out user: the SMS-code login of FastLoginActivity, plus the
 * ways to an account that only this screen leads to (register, reset password, WeChat). It closes
 * with RESULT_OK as soon as a user is stored, whichever way logged in.
 */
@LayoutId(R.layout.activity_login)
@Title(title = "登录")
public class LoginActivity extends FastLoginActivity implements View.OnClickListener, UserProxy.OnUserChangeListener {
    /**
     * WeChat API handle, created and registered once in initViews. The WeChat button needs it.
     */
    private IWXAPI api;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must run first so the parent's views and click handling exist before the extra entries
        // are wired.
        super.initViews(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        findViewById(R.id.tvRegister).setOnClickListener(this);
        findViewById(R.id.tvForget).setOnClickListener(this);
        findViewById(R.id.tvWechatLogin).setOnClickListener(this);
        UserProxy.addListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRegister:
                jumpToActivity(RegisterActivityV2.class);
                break;
            case R.id.tvForget:
                jumpToActivity(ResetPasswordActivity.class);
                break;
            case R.id.tvWechatLogin:
                // WeChat answers through wxapi.WXEntryActivity, which stores the user.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state value comes back with WeChat's response, letting the receiver match it
                // to this request.
                req.state = "wylive_login";
                // A false result means the request did not reach WeChat, so the user gets a toast
                // and nothing else happens.
                if (!api.sendReq(req)) {
                    showToast(R.string.login_wechat_missing);
                }
                break;
            default:
                // Ids this class does not handle go to FastLoginActivity's onClick.
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onUserChange(User user) {
        // A null user is ignored. Any stored user ends the screen with RESULT_OK, whichever path
        // stored it.
        if (user != null) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so UserProxy stops calling back into a finished activity.
        UserProxy.removeListener(this);
        super.onDestroy();
    }
}
