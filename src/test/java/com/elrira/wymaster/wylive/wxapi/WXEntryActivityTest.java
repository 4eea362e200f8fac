/*
 * Drives WXEntryActivity through Robolectric with a SendAuth response built as if WeChat had
 * answered, and checks what the activity does with it. setUp points both the app's API host and
 * WXEntryActivity.WX_API at one local StandInServer. The WeChat token and profile calls and the
 * app's third-party login therefore all reach the same Store. setUp also subscribes to THIRD_LOGIN
 * to record what the activity publishes. The authorised case waits for the activity to finish,
 * then checks the stored account, the result code, the push alias and the published value. The
 * cancelled case checks the toast and the published value, and that no user is signed in.
 */
package com.elrira.wymaster.wylive.wxapi;

import static com.elrira.wymaster.wylive.module.login.AccountTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.observer.Observerable;
import com.elrira.wymaster.wylive.observer.ObserverableType;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.standin.Store;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** WeChat's sign-in answer coming back to the app, with WeChat's web API played by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Holds the first value of each THIRD_LOGIN publish, added by the subscriber registered in
     * setUp; the tests read index 0 as what the activity reported (0 after a sign-in, 1 after a
     * cancel).
     */
    private final List<Object> thirdLogin = new ArrayList<>();

    @Before
    public void setUp() {
        API.HOST = StandInServer.startLocal();
        WXEntryActivity.WX_API = API.HOST;
        Observerable.getInstance().subscribe(ObserverableType.THIRD_LOGIN, new Observerable.ISubscribe() {
            @Override
            public <T> void update(ObserverableType key, T... datas) {
                thirdLogin.add(datas[0]);
            }
        });
    }

    private static WXEntryActivity answer(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // The nanoTime suffix makes every code unique, because the server's access_token route
        // answers errcode 40029 to a code it has already seen, as it does to an empty one.
        resp.code = "code" + System.nanoTime();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    @Test
    public void authorisedLoginStoresTheWechatUser() throws Exception {
        final WXEntryActivity activity = answer(BaseResp.ErrCode.ERR_OK);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Store.Account account = StandInServer.store().accounts.get(UserProxy.getUser().getId());
        // Sex is expected to come out 0 even though the WeChat profile served gives sex 1:
        // new/thirdLogin keeps 1 only when the posted sex is exactly 1.
        assertEquals(2, account.platform);
        assertEquals(0, account.sex);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.alias) + account.id, JPushInterface.getAlias());
        assertEquals(1, thirdLogin.size());
        assertEquals(0, thirdLogin.get(0));
    }

    @Test
    public void cancelledLoginClosesAndTellsTheWaitingScreen() {
        WXEntryActivity activity = answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        // Runs whatever is queued on the main looper, so that the checks below see the activity's
        // reaction to the cancel.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.wechat_login_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(1, thirdLogin.get(0));
        assertNull(UserProxy.getUser());
    }
}
