/*
 * Checks two pieces of process-wide state under Robolectric. The first is the user held by
 * UserProxy, which must still be readable after a new WYLiveApp is attached to the same base
 * context. The second is the relay from Observerable.notifyChange to listeners registered on
 * EventBus. Both are singletons shared across tests, so each test clears what it set: the user is
 * set back to null and the listener is unregistered.
 */
package com.elrira.wymaster.wylive;

import android.app.Application;
import android.content.Context;

import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.event.EventBus;
import com.elrira.wymaster.wylive.event.EventType;
import com.elrira.wymaster.wylive.observer.Observerable;
import com.elrira.wymaster.wylive.observer.ObserverableType;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

/** The user session and the change bus the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /** A second application of the app on the same device data, as after a restart. */
    private static void restartApplication() {
        // Only the hidden Application.attach is called on the new WYLiveApp, not onCreate. It is
        // given the running app's base context, so it sees the same files and preferences as the
        // first one.
        Application first = RuntimeEnvironment.getApplication();
        Application next = new WYLiveApp();
        ReflectionHelpers.callInstanceMethod(Application.class, next, "attach",
                ClassParameter.from(Context.class, first.getBaseContext()));
    }

    @Test
    public void savedUserIsReadBackByANewApplication() {
        // The snake_case keys yuer_coin and is_up come back through getYuerCoin and getIsUp, as
        // the asserts below show.
        User user = new Gson().fromJson("{\"id\":\"7\",\"token\":\"t7\",\"nickname\":\"小鱼\",\"yuer_coin\":30,\"is_up\":1}", User.class);
        UserProxy.setUser(user);

        restartApplication();
        User loaded = UserProxy.getUser();
        // A different object with equal fields shows the user was read back from saved data rather
        // than handed over as the same instance.
        assertNotSame(user, loaded);
        assertEquals("7", loaded.getId());
        assertEquals("t7", loaded.getToken());
        assertEquals("小鱼", loaded.getNickname());
        assertEquals(30, loaded.getYuerCoin());
        assertEquals(1, loaded.getIsUp());

        // Setting null must also clear the saved copy; otherwise the restart below would read user
        // 7 back and assertNull would fail.
        UserProxy.setUser(null);
        restartApplication();
        assertNull(UserProxy.getUser());
    }

    @Test
    public void changePostedOnObserverableReachesEventBusSubscriber() {
        final List<Object> heard = new ArrayList<>();
        EventBus.EventListener listener = new EventBus.EventListener() {
            @Override
            public <T> void onEvent(EventType type, T... datas) {
                heard.add(type);
                heard.add(datas[0]);
            }
        };
        EventBus.getInstance().register(EventType.CONSUME, listener);

        // The Integer array arrives as the listener's datas, so datas[0] is 25 and the list
        // becomes [CONSUME, 25].
        Observerable.getInstance().notifyChange(ObserverableType.CONSUME, new Integer[]{25});
        assertEquals(Arrays.<Object>asList(EventType.CONSUME, 25), heard);

        EventBus.getInstance().unregister(EventType.CONSUME, listener);
        // After unregister the 27 reaches no listener, so the list stays at its two earlier
        // entries.
        Observerable.getInstance().notifyChange(ObserverableType.CONSUME, 27);
        assertEquals(2, heard.size());
    }
}
