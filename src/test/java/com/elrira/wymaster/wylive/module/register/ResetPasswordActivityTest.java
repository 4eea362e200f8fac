/*
 * Tests the three-step password reset screen against the local server: phone, then SMS code, then
 * new password. It checks the result on the store's Account object. A fresh phone per test means
 * that an unregistered number is the default, and a test that needs a registered one adds it
 * first. stopTimers(activity) runs after every test.
 */
package com.elrira.wymaster.wylive.module.register;

import static com.elrira.wymaster.wylive.module.login.AccountTestKit.await;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.stopTimers;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.forgetTips;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.click;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.newPhone;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.tip;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.standin.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
    private Store store;
    private String phone;
    private ResetPasswordActivity activity;

    @Before
    public void setUp() {
        API.HOST = StandInServer.startLocal();
        store = StandInServer.store();
        phone = newPhone();
        forgetTips();
        activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
    }

    @After
    public void tearDown() throws IllegalAccessException {
        stopTimers(activity);
    }

    @Test
    public void resetsThePasswordInThreeSteps() throws Exception {
        // The phone must be registered for the code request to move on to part two.
        Store.Account account = store.addUser(phone, "oldpass1", null);
        activity.etMobile.setText(phone);
        click(activity.btnSmsCode);
        await(shown(activity.llpart2));

        // a code of the wrong length is refused on the screen
        activity.etSmsCode.setText("123");
        click(activity.codeNext);
        // The check is made on the screen with no request, so the tip is read at once.
        assertEquals(activity.getString(R.string.code_error_tips), tip(activity));

        // The code the server issued for this phone is accepted and the screen moves on to part
        // three.
        activity.etSmsCode.setText(store.smsCode(phone));
        click(activity.codeNext);
        await(shown(activity.llpart3));

        activity.etPassword.setText("newpass1");
        click(activity.btnFinish);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // account is the store's own record, so the server's change is visible on it directly.
        assertEquals("newpass1", account.password);
    }

    @Test
    public void anUnregisteredPhoneIsToldAndClosesTheScreen() throws Exception {
        // The phone was never added to the store, so the server refuses the code request with a
        // dialog instead of opening part two.
        activity.etMobile.setText(phone);
        click(activity.btnSmsCode);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertConfirm));
        assertTrue(activity.isFinishing());
    }
}
