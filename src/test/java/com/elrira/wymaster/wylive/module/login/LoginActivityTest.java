/*
 * A single walk through LoginActivity against StandInServer. It checks the title, then the
 * register and forgot-password links, which start their screens. The agreement link starts
 * SubjectActivity, and that screen loads the intent's url into its WebView. The WeChat button only
 * shows a toast when no WeChat app is installed. Storing a user through UserProxy finally closes
 * the login with RESULT_OK. Each getNextStartedActivity call takes one started intent off the
 * list, so every check sees only what the click just before it started.
 */
package com.elrira.wymaster.wylive.module.login;

import static com.elrira.wymaster.wylive.module.login.AccountTestKit.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.main.ui.activity.SubjectActivity;
import com.elrira.wymaster.wylive.module.register.RegisterActivityV2;
import com.elrira.wymaster.wylive.module.register.ResetPasswordActivity;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login the app opens: the SMS form plus the ways only it leads to, closing once a user is stored. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void leadsToRegisterResetAgreementAndWechatAndClosesOnLogin() {
        // The server is started for the screen's requests, but its store is not reset because this
        // test reads no data from it.
        API.HOST = StandInServer.startLocal();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("登录", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        click(activity.findViewById(R.id.tvRegister));
        assertEquals(RegisterActivityV2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.tvForget));
        assertEquals(ResetPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(activity.tvLoginProtocol);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement screen is built from the very intent the login started, so the checked url
        // is the one the login chose.
        SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, agreement).setup().get();
        assertEquals(agreement.getStringExtra("url"), shadowOf((WebView) subject.findViewById(R.id.wvSubject)).getLastLoadedUrl());

        // no WeChat app on this device
        click(activity.findViewById(R.id.tvWechatLogin));
        assertEquals(activity.getString(R.string.login_wechat_missing), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // a user stored by another screen (register, WeChat) ends the login
        UserProxy.setUser(new Gson().fromJson("{\"id\":\"42\",\"token\":\"t\"}", User.class));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
