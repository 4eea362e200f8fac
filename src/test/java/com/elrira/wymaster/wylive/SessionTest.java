package com.elrira.wymaster.wylive;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.event.EventBus;
import com.elrira.wymaster.wylive.event.EventType;
import com.elrira.wymaster.wylive.observer.Observerable;
import com.elrira.wymaster.wylive.observer.ObserverableType;
import com.elrira.wymaster.wylive.image.ImageLoader;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.utils.CommonUtils;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user session, the change bus and the utilities the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /** A second application of the app on the same device data, as after a restart. */
    private static void restartApplication() {
        Application first = RuntimeEnvironment.getApplication();
        Application next = new WYLiveApp();
        ReflectionHelpers.callInstanceMethod(Application.class, next, "attach",
                ClassParameter.from(Context.class, first.getBaseContext()));
    }

    @Test
    public void savedUserIsReadBackByANewApplication() {
        User user = new Gson().fromJson("{\"id\":\"7\",\"token\":\"t7\",\"nickname\":\"小鱼\",\"yuer_coin\":30,\"is_up\":1}", User.class);
        UserProxy.setUser(user);

        restartApplication();
        User loaded = UserProxy.getUser();
        assertNotSame(user, loaded);
        assertEquals("7", loaded.getId());
        assertEquals("t7", loaded.getToken());
        assertEquals("小鱼", loaded.getNickname());
        assertEquals(30, loaded.getYuerCoin());
        assertEquals(1, loaded.getIsUp());

        UserProxy.setUser(null);
        restartApplication();
        assertNull(UserProxy.getUser());
    }

    @Test
    public void changePostedOnObserverableReachesEventBusSubscriber() throws Exception {
        final List<Object> heard = new ArrayList<>();
        EventBus.EventListener listener = new EventBus.EventListener() {
            @Override
            public <T> void onEvent(EventType type, T... datas) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                heard.add(type);
                heard.add(datas[0]);
            }
        };
        EventBus.getInstance().register(EventType.CONSUME, listener);

        Observerable.getInstance().notifyChange(ObserverableType.CONSUME, new Integer[]{25});
        assertEquals(Arrays.<Object>asList(EventType.CONSUME, 25), heard);

        // posted off the main thread, it arrives on the main thread
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                Observerable.getInstance().notifyChange(ObserverableType.CONSUME, 26);
            }
        });
        poster.start();
        poster.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.<Object>asList(EventType.CONSUME, 25, EventType.CONSUME, 26), heard);

        EventBus.getInstance().unregister(EventType.CONSUME, listener);
        Observerable.getInstance().notifyChange(ObserverableType.CONSUME, 27);
        assertEquals(4, heard.size());
    }

    @Test
    public void countsAndImagePathsAreShownAsTheListsExpect() {
        assertEquals("9999", CommonUtils.formatNumber(9999, 10000, "万"));
        assertEquals("2万", CommonUtils.formatNumber(20000, 10000, "万"));
        assertEquals("1.2万", CommonUtils.formatNumber(12345, 10000, "万"));

        assertEquals(AsyncImage.IMAGE_HOST + "icon/a.png", AsyncImage.fullUrl("/icon/a.png"));
        assertEquals("http://cdn.example/b.png", AsyncImage.fullUrl("http://cdn.example/b.png"));
    }

    @Test
    public void imageIsShownThenHandedBackFromTheCache() throws Exception {
        String url = StandInServer.startLocal() + "img/start_ad.png";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        final Bitmap[] loaded = new Bitmap[1];
        AsyncImage.displayImageWithCallback(url, view, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                loaded[0] = bitmap;
            }
        });
        for (long end = System.currentTimeMillis() + 10000; loaded[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(loaded[0]);
        assertNotNull(view.getDrawable());
        // the splash ad takes it from the cache at once, without loading
        assertNotNull(ImageLoader.getInstance().getBitmap(url));
    }
}
