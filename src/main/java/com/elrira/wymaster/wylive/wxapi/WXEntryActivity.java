/*
 * Receives WeChat SDK callbacks and runs a login chain: an authorization code is exchanged for an
 * access token, the token fetches the WeChat profile, and the profile is posted to the app's
 * thirdLogin endpoint. The server's reply then sets the current user, registers a push alias, logs
 * into the chat room and finishes. Each HTTP reply comes back through onSuccess or onFaild with
 * the same string that was passed to sendHttpRequest, and the next step is chosen by matching it.
 * Responses that are not authorization replies only show a toast and finish.
 */
package com.elrira.wymaster.wylive.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.WYLiveApp;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.entity.WXEntity;
import com.elrira.wymaster.wylive.jpush.service.JPushUtil;
import com.elrira.wymaster.wylive.module.chatroom.ChatRoomWrapper;
import com.elrira.wymaster.wylive.observer.Observerable;
import com.elrira.wymaster.wylive.observer.ObserverableType;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.utils.PreferenceUtils;
import com.elrira.wymaster.wylive.utils.ToastUtils;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseAppCompatActivity implements IWXAPIEventHandler {
    /** WeChat's web API; a run without WeChat points it at the stand-in server. */
    public static String WX_API = "https://api.weixin.qq.com/";
    private IWXAPI api;
    private Context context;
    private String openid;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // handleIntent parses the launching intent and calls onReq or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
        context = this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity can be reused for a later WeChat callback, so the new intent replaces the
        // old one before being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            int result = 0;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = R.string.wechat_login_success;
                    // 获取CODE 请求AccessToken
                    SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
                    String code = sendAuthResp.code;
                    Map<String, String> params = new HashMap<>();
                    params.put("appid", "YOUR_WECHAT_APP_ID");
                    params.put("secret", "YOUR_WECHAT_APP_SECRET");
                    params.put("code", code);
                    params.put("grant_type", "authorization_code");
                    // Ends any current chat-room session first; loginSuccess logs in again once
                    // the server accepts the WeChat user.
                    ChatRoomWrapper.getInstance().logout();
                    // This URL string is also the key that onSuccess and onFaild compare against
                    // to pick the next step.
                    sendHttpRequest(WX_API + "sns/oauth2/access_token?", params);
                    showToast(result);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = R.string.wechat_login_cancel;
                    showToast(result);
                    finish();
                    // Observers get 1 when the user cancels or denies; loginSuccess sends 0.
                    Observerable.getInstance().notifyChange(ObserverableType.THIRD_LOGIN, 1);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = R.string.wechat_login_error;
                    showToast(result);
                    finish();
                    Observerable.getInstance().notifyChange(ObserverableType.THIRD_LOGIN, 1);
                    break;
                // Other error codes show no toast and leave the activity open.
                default:
                    break;
            }
        } else {
            int result = 0;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = R.string.errcode_success;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = R.string.errcode_cancel;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = R.string.errcode_deny;
                    break;
                default:
                    break;
            }
            // For an unmatched code, result stays 0, so no toast is shown, but the activity still
            // finishes.
            if (result != 0) ToastUtils.show(result);
            finish();
        }
    }

    @Override
    public void onSuccess(JSONObject obj, String method) {
        super.onSuccess(obj, method);
        // The matches must equal the strings given to sendHttpRequest exactly, including the
        // trailing "?"; "new/thirdLogin?" is the app's own path, not a WeChat URL.
        if (method.equals("new/thirdLogin?")) {
            loginSuccess(obj);
        } else if (method.equals(WX_API + "sns/oauth2/access_token?")) {
            // Step two: the token reply is mapped onto WXEntity, and its token and openid are used
            // to request the profile.
            WXEntity wxEntity = new Gson().fromJson(obj.toString(), WXEntity.class);
            Map<String, String> paramsInfo = new HashMap<>();
            paramsInfo.put("access_token", wxEntity.getAccess_token());
            paramsInfo.put("openid", wxEntity.getOpenid());
            sendHttpRequest(WX_API + "sns/userinfo?", paramsInfo);
        } else if (method.equals(WX_API + "sns/userinfo?")) {
            thirdLogin(obj);
        }
    }

    @Override
    public void onError(String msg, String method) {
        super.onError(msg, method);
    }

    @Override
    public void onFaild(JSONObject obj, String method) {
        super.onFaild(obj, method);

        // The same WeChat steps run when a reply arrives here, so the chain continues through
        // either callback.
        if (method.equals(WX_API + "sns/oauth2/access_token?")) {
            WXEntity wxEntity = new Gson().fromJson(obj.toString(), WXEntity.class);
            Map<String, String> paramsInfo = new HashMap<>();
            paramsInfo.put("access_token", wxEntity.getAccess_token());
            paramsInfo.put("openid", wxEntity.getOpenid());
            sendHttpRequest(WX_API + "sns/userinfo?", paramsInfo);
        } else if (method.equals(WX_API + "sns/userinfo?")) {
            thirdLogin(obj);
        }
    }

    /***
     * 第三方登录
     *
     * @param obj
     */
    private void thirdLogin(JSONObject obj) {
        try {
            // The openid comes from the profile reply; if it is absent, the field keeps its
            // earlier value.
            if (obj.has("openid")) {
                openid = obj.getString("openid");
            }
            Map<String, String> params = new HashMap<>();
            params.put("openId", openid);
            params.put("platform", 2 + "");
            params.put("icon", obj.getString("headimgurl"));
            // A WeChat sex of 2 is sent as "1"; any other value, such as 1 or 0, is sent as "0".
            params.put("sex", obj.getInt("sex") == 2 ? 1 + "" : 0 + "");
            params.put("nickname", obj.getString("nickname"));
            sendHttpRequest("new/thirdLogin?", params);
            // These preferences are written as soon as the request is sent, before the server has
            // answered.
            PreferenceUtils.putString("loginOpenid", openid);
            PreferenceUtils.putInt("loginType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loginSuccess(JSONObject obj) {
        try {
            // The server reply holds the user JSON as a string under "object".
            User user = new Gson().fromJson(obj.getString("object"), User.class);
            UserProxy.setUser(user);
            //注册jpush极光推送
            if (API.HOST.contains("wy")) {
                WYLiveApp.getJpushUtil().setAliasWithTags(getResources().getString(R.string.alias_test)
                        + user.getId(), JPushUtil.initTags(user));
            } else {
                WYLiveApp.getJpushUtil().setAliasWithTags(getResources().getString(R.string.alias)
                        + user.getId(), JPushUtil.initTags(user));
            }

            LoginInfo info = ChatRoomWrapper.generateLoginInfo();
            ChatRoomWrapper.getInstance().login(info);
            // The caller receives RESULT_OK, and observers are then told the login succeeded with
            // 0.
            setResult(RESULT_OK);
            finish();
            Observerable.getInstance().notifyChange(ObserverableType.THIRD_LOGIN, 0);
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that cannot be parsed finishes the activity without setting a result or
            // notifying observers.
            finish();
        }
    }

}
