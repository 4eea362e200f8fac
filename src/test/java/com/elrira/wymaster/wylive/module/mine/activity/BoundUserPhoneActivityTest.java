/*
 * Drives the two phone-binding screens against the local StandInServer. setUp creates an account
 * with no phone, logs it in by writing a minimal session (id and token only) into UserProxy, and
 * opens step 1. Tests type into its fields and read from the Store the SMS code and image captcha
 * it issued for the number. tearDown stops the activity's countdown timers so they cannot fire
 * into later tests.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import static com.elrira.wymaster.wylive.module.login.AccountTestKit.await;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.stopTimers;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.captchaShown;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.click;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.newPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.standin.Store;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Binding a phone to the logged-in account: the code (step 1), then a password (step 2). */
@RunWith(RobolectricTestRunner.class)
public class BoundUserPhoneActivityTest {
    private Store store;
    private String phone;
    private Store.Account account;
    private BoundUserPhoneActivity activity;

    @Before
    public void setUp() {
        API.HOST = StandInServer.startLocal();
        store = StandInServer.store();
        phone = newPhone();
        // Empty mobile and password leave the binding something to fill. The account's mobile is
        // compared with the bound phone at the end.
        account = store.addUser("", "", null);
        // With only id and token set, the session carries no mobile until binding writes one back.
        UserProxy.setUser(new Gson().fromJson("{\"id\":\"" + account.id + "\",\"token\":\"" + store.newToken(account) + "\"}", User.class));
        activity = Robolectric.buildActivity(BoundUserPhoneActivity.class).setup().get();
    }

    @After
    public void tearDown() throws IllegalAccessException {
        stopTimers(activity);
    }

    @Test
    public void bindsThePhoneThroughBothSteps() throws Exception {
        activity.edtPhoneNum.setText(phone);
        // The code request goes to the server in the background, and success shows only as a
        // toast, so the test waits for that toast.
        click(activity.tvVerifyCode);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.code_is_sended).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The Store keeps the code it issued for this number, so the test can enter the right one.
        activity.etVerifyCode.setText(store.smsCode(phone));
        click(activity.btnSave);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // Step 1 must finish itself and start BoundUserPhone2Activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoundUserPhone2Activity.class.getName(), next.getComponent().getClassName());

        // Built from the started intent, so step 2 receives whatever extras step 1 put in.
        final BoundUserPhone2Activity second = Robolectric.buildActivity(BoundUserPhone2Activity.class, next).setup().get();
        // 重新获取: a second code asks for the image captcha first
        click(second.findViewById(R.id.tvCountDown));
        await(captchaShown());
        // The latest dialog is the captcha dialog the wait just saw.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etAlertInput)).setText(store.captcha(phone));
        click(dialog.findViewById(R.id.tvAlertConfirm));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions must hold: the dialog has closed and the code-sent toast has
                // appeared, which together mean the captcha was accepted.
                return !dialog.isShowing() && second.getString(R.string.code_is_sended).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        second.password.setText("secret1");
        click(second.btnBound);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return second.isFinishing();
            }
        });
        // The phone must land both on the server's account and in the local session.
        assertEquals(phone, account.mobile);
        assertEquals(phone, UserProxy.getUser().getMobile());
    }

    @Test
    public void refusedPhoneAndEmptyCode() throws Exception {
        // The screen refuses this number by format before any request, so the toast is already
        // there without waiting, and the Store holds no code for it.
        activity.edtPhoneNum.setText("11012345678");
        click(activity.tvVerifyCode);
        assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(store.smsCode("11012345678"));

        // Saving with no code typed is refused on the spot with its own toast.
        click(activity.btnSave);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
    }
}
