/*
 * Tests of FastLoginActivity, the SMS-code login, against StandInServer. Each test draws a fresh
 * phone number, drops leftover tips and builds a new screen, and tearDown cancels the screen's
 * countdown timers. The tests type what the store says the server issued for a number, either its
 * SMS code or its image captcha. They cover a successful login, the image captcha that a second
 * code request asks for, and the messages for refused input.
 */
package com.elrira.wymaster.wylive.module.login;

import static com.elrira.wymaster.wylive.module.login.AccountTestKit.await;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.stopTimers;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.captchaShown;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.forgetTips;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.click;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.newPhone;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.standin.Store;
import com.netease.nimlib.sdk.standin.ImStandIn;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FastLoginActivityTest {
    /**
     * The store is not reset between these tests; a fresh number per test keeps their accounts
     * apart.
     */
    private Store store;
    private String phone;
    private FastLoginActivity activity;

    @Before
    public void setUp() {
        API.HOST = StandInServer.startLocal();
        store = StandInServer.store();
        phone = newPhone();
        // Done before the screen is built, so that only tips from this test can show up.
        forgetTips();
        activity = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() throws IllegalAccessException {
        // Cancels the countdown that requestCode starts, which would otherwise keep ticking into
        // later tests.
        stopTimers(activity);
    }

    /** Asks for the SMS code; the countdown then runs on the button, which stays disabled meanwhile. */
    private void requestCode() throws Exception {
        click(activity.tvGetCode);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The countdown shows a seconds text ending in "s" and keeps the button disabled,
                // and both must hold before the code can be typed.
                return activity.tvGetCode.getText().toString().endsWith("s") && !activity.tvGetCode.isEnabled();
            }
        });
    }

    @Test
    public void smsCodeLogsInStoresUserAndReturnsOk() throws Exception {
        // Registering the fresh number first makes the server accept a code request for it.
        Store.Account account = store.addUser(phone, "", null);
        // A one-element array lets the anonymous listener hand the user it was given back to the
        // test.
        final User[] told = new User[1];
        UserProxy.addListener(new UserProxy.OnUserChangeListener() {
            @Override
            public void onUserChange(User user) {
                told[0] = user;
            }
        });
        activity.etLoginPhone.setText(phone);
        // The field groups 11 digits as 3-4-4, so "13812345678" reads "138 1234 5678".
        assertEquals(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7), activity.etLoginPhone.getText().toString());
        requestCode();

        activity.etLoginCode.setText(store.smsCode(phone));
        click(activity.btnLogin);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserProxy.getUser() != null;
            }
        });
        // Another 100 ms of looper time lets what was posted after the user was stored run before
        // the finish and result are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(account.id, UserProxy.getUser().getId());
        assertEquals(account.id, told[0].getId());
        // The JPush alias must be R.string.alias followed by the account id, and the IM account
        // must be the same id.
        assertEquals(activity.getString(R.string.alias) + account.id, JPushInterface.getAlias());
        assertEquals(account.id, ImStandIn.account());
    }

    @Test
    public void secondCodeAsksForTheImageCaptcha() throws Exception {
        store.addUser(phone, "", null);
        activity.etLoginPhone.setText(phone);
        requestCode();
        // a new number during the countdown makes the button usable again
        activity.etLoginPhone.setText(phone.substring(0, 10));
        activity.etLoginPhone.setText(phone);
        click(activity.tvGetCode);
        await(captchaShown());
        final Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.etAlertInput);
        final android.view.View confirm = dialog.findViewById(R.id.tvAlertConfirm);

        // The "x" prefix guarantees a wrong answer; confirm must end up disabled while the dialog
        // stays open.
        input.setText("x" + store.captcha(phone));
        click(confirm);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !confirm.isEnabled();
            }
        });
        assertTrue(dialog.isShowing());

        // The captcha is read again here, as the store holds the latest one issued for the number.
        input.setText(store.captcha(phone));
        click(confirm);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        // Only a correct captcha closes the dialog and brings the toast saying the code was sent.
        assertEquals(activity.getString(R.string.code_is_sended), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedInputsShowTheirMessages() throws Exception {
        // a number the phone rule refuses: tip, nothing sent
        activity.etLoginPhone.setText("16612345678");
        click(activity.tvGetCode);
        assertEquals(activity.getString(R.string.account_error_tips), tip(activity));
        // Nothing stored under that number shows no code request reached the server.
        assertNull(store.smsCode("16612345678"));

        // leaving the code field empty
        activity.etLoginCode.requestFocus();
        // Moving focus from the empty code field to the phone field triggers the code field's
        // check.
        activity.etLoginPhone.requestFocus();
        assertEquals(activity.getString(R.string.code_error_tips), tip(activity));

        // a number the server does not know
        activity.etLoginPhone.setText(phone);
        // The number is not registered yet, so the server refuses to send a code and its message
        // is shown as a toast.
        click(activity.tvGetCode);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该手机号未注册".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // a wrong code
        store.addUser(phone, "", null);
        requestCode();
        // Picks a six-digit code that differs from the issued one, whichever of the two values the
        // server chose.
        activity.etLoginCode.setText("000000".equals(store.smsCode(phone)) ? "111111" : "000000");
        click(activity.btnLogin);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused code keeps the screen open and leaves no user stored.
        assertFalse(activity.isFinishing());
        assertNull(UserProxy.getUser());
    }
}
