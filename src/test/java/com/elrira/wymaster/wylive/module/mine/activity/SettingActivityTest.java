/*
 * Checks that logout from SettingActivity clears the UserProxy session and the IM login, then
 * finishes the screen. The test logs in both the app session and, through ImAuthHelper, the IM
 * session with the same id and token, so ImStandIn.account() has something to clear.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.module.im.ImAuthHelper;
import com.elrira.wymaster.wylive.module.main.ui.activity.MainActivityTest;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.standin.ImStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logoutClearsTheUserAndTheImSession() {
        API.HOST = StandInServer.startLocal();
        String id = MainActivityTest.login(StandInServer.store()).id;
        ImAuthHelper.getInstance().login(new LoginInfo(id, UserProxy.getUser().getToken()));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The logout entry must be visible for a logged-in user. The click's effects are checked
        // without waiting, so logout must complete synchronously.
        assertEquals(View.VISIBLE, setting.tvLogout.getVisibility());
        setting.tvLogout.performClick();
        assertNull(UserProxy.getUser());
        assertNull(ImStandIn.account());
        assertTrue(setting.isFinishing());
    }
}
