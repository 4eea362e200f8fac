package com.elrira.wymaster.wylive.module.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void addsTheSessionToTheUrlAndClosesOnThePagesCommand() {
        API.HOST = StandInServer.startLocal();
        MainActivityTest.login(StandInServer.store());
        User user = UserProxy.getUser();
        // The URL already has a query, so the session parameters must be joined with '&'. Here
        // that gives h5/activity?id=7&token=<token>&userId=<id>.
        String url = API.HOST + "h5/activity?id=7";
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", url)).setup();
        WebViewActivity web = controller.get();
        assertEquals(url + "&token=" + user.getToken() + "&userId=" + user.getId(), shadowOf(web.webView).getLastLoadedUrl());

        // newIntent delivers the close intent to the running activity. The activity must finish at
        // once, since the check follows without waiting.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wylive://close")));
        assertTrue(web.isFinishing());
        // Destroying through the controller must also destroy the WebView the activity holds.
        controller.destroy();
        assertTrue(shadowOf(web.webView).wasDestroyCalled());
    }
}
