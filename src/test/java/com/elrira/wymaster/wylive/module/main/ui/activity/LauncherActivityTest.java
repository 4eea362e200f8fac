/*
 * Checks which screen LauncherActivity opens after launch, against the local server StandInServer
 * starts. The server's Store is reset before each test, so the start ad is present unless a test
 * clears it. firstScreen runs the launcher until it starts another activity and returns that
 * intent. Each test then checks the target class and extras.
 */
package com.elrira.wymaster.wylive.module.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.entity.StartInfo;
import com.elrira.wymaster.wylive.image.ImageLoader;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private Store store;

    @Before
    public void setUp() {
        // API.HOST is static, so it must point at the local server before any activity is built.
        // reset undoes whatever earlier tests changed in the shared Store.
        API.HOST = StandInServer.startLocal();
        store = StandInServer.store();
        store.reset();
    }

    private Intent firstScreen() throws InterruptedException {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Polls at most 500 times, 10 ms apart (about 5 s). Each pass idles the main looper so
        // callbacks posted from background work get run, and the loop stops as soon as a started
        // activity is queued.
        for (int i = 0; i < 500 && shadowOf(launcher).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void startAdOpensAddsActivityWithItsPictureCached() throws Exception {
        Intent next = firstScreen();
        assertEquals(AddsActivity.class.getName(), next.getComponent().getClassName());
        StartInfo startInfo = next.getParcelableExtra("startInfo");
        assertEquals(store.startAd.target, startInfo.getTarget());
        // The start ad's info must carry type 3 and an image already in ImageLoader's cache, so
        // the launcher has to fetch the picture before it switches to AddsActivity.
        assertEquals(3, startInfo.getType());
        assertNotNull(ImageLoader.getInstance().getBitmap(startInfo.getImg()));
    }

    @Test
    public void noStartAdOpensMainActivity() throws Exception {
        store.startAd = null;
        assertEquals(MainActivity.class.getName(), firstScreen().getComponent().getClassName());
    }
}
