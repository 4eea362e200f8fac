/*
 * share picks the target by the id of the clicked menu item. The two WeChat ids build a web page
 * message and send it through a newly made IWXAPI object. The two QQ ids put title, link and image
 * into a Bundle and call a new Tencent instance with the shared uiListener. Ids outside these four
 * do nothing. The image URL reaches only QQ and QZone, while WeChat gets the title as both title
 * and description.
 */
package com.elrira.wymaster.wylive.utils;

import android.app.Activity;
import android.os.Bundle;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.widget.ExpertMorePopupWindow;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Shares a web page to the target picked in the share menu: WeChat friends or Moments (answers come
 * back to wxapi.WXEntryActivity), QQ or QZone (answers come to getUiListener()).
 */
public class ShareHelper {
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private final Activity activity;
    /**
     * One listener serves every QQ and QZone share, and getUiListener returns this same instance,
     * so results handed back later reach the same toasts.
     */
    private final IUiListener uiListener = new ShareUiListener();

    /** The menu closes itself on a pick; its listener calls share with the picked view's id. */
    public ShareHelper(Activity activity, ExpertMorePopupWindow popupWindow) {
        this.activity = activity;
    }

    public IUiListener getUiListener() {
        return uiListener;
    }

    /** Shares the page to the target whose menu item has the id menuId. */
    public void share(int menuId, String title, String url, String imgUrl) {
        if (menuId == R.id.tvShareWeChat || menuId == R.id.tvShareMoments) {
            WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
            message.title = title;
            message.description = title;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction tag is the prefix plus the current milliseconds, so it is unique per
            // request unless two shares start in the same millisecond.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = message;
            // The WeChat id sends to a chat session and the Moments id to the timeline.
            req.scene = menuId == R.id.tvShareWeChat ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, false);
            // registerApp runs on the freshly made API object before every sendReq.
            api.registerApp(WECHAT_APP_ID);
            api.sendReq(req);
        } else if (menuId == R.id.tvShareQQ || menuId == R.id.tvShareQZone) {
            Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("targetUrl", url);
            params.putString("imageUrl", imgUrl);
            Tencent tencent = Tencent.createInstance(QQ_APP_ID, activity);
            // Both QQ targets get the same params; only the call differs.
            if (menuId == R.id.tvShareQQ) {
                tencent.shareToQQ(activity, params, uiListener);
            } else {
                tencent.shareToQzone(activity, params, uiListener);
            }
        }
    }

    /** Tells the user how a QQ share ended. */
    private static class ShareUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            ToastUtils.show(R.string.errcode_success);
        }

        @Override
        public void onError(UiError error) {
            // Any UiError shows the same deny message; the error's details are not shown.
            ToastUtils.show(R.string.errcode_deny);
        }

        @Override
        public void onCancel() {
            ToastUtils.show(R.string.errcode_cancel);
        }
    }
}
