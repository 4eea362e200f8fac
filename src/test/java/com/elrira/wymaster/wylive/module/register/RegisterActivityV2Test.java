/*
 * Drives the registration screen through its three parts against the local server: phone and
 * password, then the SMS code, then the profile with an avatar. It checks the Account records the
 * Store keeps and the user held by UserProxy. Part two (llpart2) appears only after the code
 * request is accepted, and part three (llpart3) only after the code is checked. Each test gets a
 * fresh phone from newPhone(), so accounts from other tests cannot collide. stopTimers(activity)
 * runs after every test.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.standin.Store;
import com.netease.nimlib.sdk.standin.ImStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityV2Test {
    private Store store;
    private String phone;
    private RegisterActivityV2 activity;

    @Before
    public void setUp() {
        API.HOST = StandInServer.startLocal();
        store = StandInServer.store();
        phone = newPhone();
        forgetTips();
        activity = Robolectric.buildActivity(RegisterActivityV2.class).setup().get();
    }

    @After
    public void tearDown() throws IllegalAccessException {
        stopTimers(activity);
    }

    @Test
    public void registersInThreeStepsWithAvatar() throws Exception {
        activity.etMobile.setText(phone);
        activity.etPassword.setText("secret1");
        // A 7-character password and an unused phone pass the screen's checks, so the code request
        // goes out and the screen moves to part two.
        click(activity.btnSmsCode);
        await(shown(activity.llpart2));
        assertEquals(activity.getString(R.string.codephone, phone), activity.tvCodePhone.getText().toString());

        // store.smsCode(phone) is the code the server issued for this phone, so this step passes
        // the server's check.
        activity.etSmsCode.setText(store.smsCode(phone));
        click(activity.codeNext);
        await(shown(activity.llpart3));
        // Once the code step succeeds the account already exists with the chosen password and is
        // the logged-in user, before the profile is filled in.
        final Store.Account account = store.byMobile(phone);
        assertEquals("secret1", account.password);
        assertEquals(account.id, UserProxy.getUser().getId());

        // a gallery crop that comes back without a bitmap has nothing to upload
        click(activity.imgChooseHead);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llSheetItems)).getChildAt(0).performClick();
        // Each receiveResult answers the next activity that was started, in order. Here that is
        // the gallery pick, whose URI starts the crop, and then the crop result.
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        // The crop result carries no "data" bitmap, so no upload happens and iconUrl stays null.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertNull(activity.iconUrl);

        // avatar: the sheet, the gallery, the crop, then the upload
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        click(activity.imgChooseHead);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llSheetItems)).getChildAt(0).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        // A 20x20 bitmap in the "data" extra is uploaded, and iconUrl is set only when the server
        // answers, so the test waits for it.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.iconUrl != null;
            }
        });

        // The nickname is built from the phone from index 5 onward, so it differs between runs.
        activity.etNickname.setText("鱼" + phone.substring(5));
        // Checking rbSexFamale is stored as sex 1, both on the server account and on the local
        // user.
        activity.rbSexFamale.setChecked(true);
        click(activity.btnFinish);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("鱼" + phone.substring(5), account.nickname);
        assertEquals(1, account.sex);
        assertEquals(activity.iconUrl, account.icon);
        assertEquals(1, UserProxy.getUser().getSex());
        // Finishing registration also logs the account into the IM client under its id.
        assertEquals(account.id, ImStandIn.account());
    }

    @Test
    public void refusedInputsAndAnExistingAccount() throws Exception {
        activity.etMobile.setText(phone);
        activity.etPassword.requestFocus();
        // A 5-character password is refused on the screen before any request, so the tip is
        // checked without waiting.
        activity.etPassword.setText("12345");
        click(activity.btnSmsCode);
        assertEquals(activity.getString(R.string.password_error_tip), tip(activity));

        // The phone now exists on the server, so a valid request gets a dialog, and confirming the
        // dialog closes the screen.
        store.addUser(phone, "secret1", null);
        activity.etPassword.setText("123456");
        click(activity.btnSmsCode);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog exists = ShadowDialog.getLatestDialog();
        click(exists.findViewById(R.id.tvAlertConfirm));
        assertTrue(activity.isFinishing());
    }
}
