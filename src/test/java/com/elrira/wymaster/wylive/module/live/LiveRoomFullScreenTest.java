/*
 * Robolectric tests of LiveRoomActivity's full-screen overlay and the timer behind its gift rows.
 * setUp starts StandInServer, points API.HOST at it and resets its store, ImStandIn and the stored
 * user, so each test begins logged out against fresh data. open() builds the room and polls until
 * ImStandIn lists the current account among the chat room's members; landscape() then applies a
 * landscape configuration so the overlay's bars, lock button and comment input can be driven.
 * Destroying the activity, in tearDown or in the timer test, must stop every "Timer-" thread the
 * room started.
 */
package com.elrira.wymaster.wylive.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The live room's full-screen overlay and the gift rows' timers. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomFullScreenTest {
    /**
     * Kept so tearDown can destroy a screen that a test left running; it stays null in a test that
     * never calls open().
     */
    private ActivityController<LiveRoomActivity> controller;
    private LiveRoomActivity activity;

    @Before
    public void setUp() {
        // HOST has to be set before any screen sends a request, and the store reset undoes
        // accounts and rooms that earlier tests changed.
        API.HOST = StandInServer.startLocal();
        StandInServer.store().reset();
        ImStandIn.reset();
        UserProxy.setUser(null, false);
    }

    /** The room's gift-row timer ends with the screen, so that no tick of its lands in a later test. */
    @After
    public void tearDown() {
        // The isDestroyed check skips a screen the test already destroyed itself, as
        // closingTheRoomEndsTheGiftRowTimer does.
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    /** Opens 小鱼儿's room as the live lists do, and waits until the chat is entered. */
    private void open() throws Exception {
        Store store = StandInServer.store();
        String id = store.byMobile("13800000001").id;
        controller = Robolectric.buildActivity(LiveRoomActivity.class, new Intent().putExtra("id", id)).setup();
        activity = controller.get();
        String room = store.rooms.get(id).chatRoomId;
        // The chat join is answered off the main thread, so each round sleeps 10 ms and then runs
        // what was posted back to the looper; 500 rounds give about 5 s before the assert below
        // fails.
        for (int i = 0; i < 500 && !ImStandIn.members(room).contains(ImStandIn.account()); i++) {
            Thread.sleep(10);
            idleFor(0);
        }
        assertTrue(ImStandIn.members(room).contains(ImStandIn.account()));
    }

    /**
     * A zero duration runs only tasks that are already due, while a larger one advances the paused
     * looper's clock so that delayed posts run, such as the bars' hide after the 1000 ms the tests
     * use.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void landscape() throws Exception {
        open();
        // "+land" is added to the current qualifiers, and configurationChange() then delivers the
        // new configuration to the open activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idleFor(0);
    }

    @Test
    public void closingTheRoomEndsTheGiftRowTimer() throws Exception {
        // Taking the snapshot before open() means only threads started by this room are counted;
        // java.util.Timer names its threads "Timer-" followed by a number by default.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        open();
        List<Thread> timers = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Timer-")) timers.add(t);
        }
        assertFalse(timers.isEmpty());
        controller.pause().stop().destroy();
        for (Thread t : timers) {
            // Each join waits at most 5 s, and a thread still alive after that means its timer was
            // never cancelled.
            t.join(5000);
            assertFalse(t.isAlive());
        }
    }

    @Test
    public void theCommentInputLosingFocusHidesBothBars() throws Exception {
        landscape();
        View input = activity.findViewById(R.id.tvCommentET);
        // requestFocus has to succeed first, otherwise clearFocus would cause no focus loss and
        // the test would prove nothing.
        assertTrue(input.requestFocus());
        input.clearFocus();
        idleFor(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.llTop).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llBottom).getVisibility());
    }

    @Test
    public void unlockingTheScreenShowsTheBars() throws Exception {
        landscape();
        View lock = activity.findViewById(R.id.ibLockScreen);
        lock.performClick();
        idleFor(1000);
        // The first click locks the screen, and once 1000 ms have passed the bottom bar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.llBottom).getVisibility());
        // at once: the slide-in alone leaves bars that are GONE undrawn
        lock.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llTop).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBottom).getVisibility());
    }
}
