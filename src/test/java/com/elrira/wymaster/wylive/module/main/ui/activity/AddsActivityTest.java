/*
 * Tests of AddsActivity, the start-up ad screen. start() builds it from StartInfo JSON holding an
 * image path, a type and a target. The skip button and the ending countdown both open MainActivity
 * and finish the ad, while tapping a type-3 ad with target "1001" starts LiveRoomActivity with
 * that id along with MainActivity. The last test reaches the ad through LauncherActivity and
 * empties the image cache's memory entries to show the picture is drawn again from disk. setUp
 * first opens MainActivityTest's click gate so taps are not swallowed.
 */
package com.elrira.wymaster.wylive.module.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.entity.StartInfo;
import com.elrira.wymaster.wylive.module.live.LiveRoomActivity;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AddsActivityTest {

    @Before
    public void setUp() throws Exception {
        MainActivityTest.openClickGate();
    }

    private static AddsActivity start(int type, String target) {
        // The JSON is built by concatenation, so a target containing a quote would break it; the
        // tests pass only digits or an empty string.
        StartInfo info = new Gson().fromJson("{\"img\":\"img/start_ad.png\",\"type\":" + type + ",\"target\":\"" + target + "\"}", StartInfo.class);
        return Robolectric.buildActivity(AddsActivity.class, new Intent().putExtra("startInfo", info)).setup().get();
    }

    @Test
    public void skipOpensMainActivity() {
        AddsActivity adds = start(3, "1001");
        adds.tvTime.performClick();
        // lets ButterKnife's click debounce end, as it would on the device
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(adds).getNextStartedActivity().getComponent().getClassName());
        assertTrue(adds.isFinishing());
    }

    @Test
    public void countdownShowsTheSecondsThenOpensMainActivity() throws Exception {
        AddsActivity adds = start(0, "");
        ShadowActivity shadow = shadowOf(adds);
        String first = null;
        // Up to 800 rounds of 10 ms, about 8 s, which is enough for the whole countdown; first
        // keeps the earliest non-empty text so the starting second can be checked.
        for (int i = 0; i < 800 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (first == null && adds.tvTime.getText().length() > 0) {
                first = adds.tvTime.getText().toString();
            }
        }
        // The first value shown is 4.
        assertEquals("跳过 4", first);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(adds.isFinishing());
    }

    @Test
    public void tapOpensTheTargetOnTopOfMainActivity() {
        AddsActivity adds = start(3, "1001");
        adds.imgAdd.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the last one started is the one on top
        ShadowActivity shadow = shadowOf(adds);
        // Two intents must have been started: the live room with id "1001" and MainActivity.
        Intent target = shadow.getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("1001", target.getStringExtra("id"));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(adds.isFinishing());
    }

    @Test
    public void pictureShowsAfterTheGcTookItsMemoryEntry() throws Exception {
        API.HOST = StandInServer.startLocal();
        StandInServer.store().reset();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher starts the ad screen only after its server answer, so this polls for up to
        // about 5 s until an intent is waiting.
        for (int i = 0; i < 500 && shadowOf(launcher).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // as a GC would: the weak memory entries stay, empty; the disk copy stays
        MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
        // The keys are copied first, because cache.put is called while going through them.
        for (String key : new ArrayList<>(cache.keys())) {
            cache.put(key, null);
        }
        AddsActivity adds = Robolectric.buildActivity(AddsActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // A non-null bitmap shows the picture was decoded again even though its memory entry was
        // empty.
        assertNotNull(((BitmapDrawable) adds.imgAdd.getDrawable()).getBitmap());
    }
}
