/*
 * Opens screens reached from the mine tab: props, watch history and profile editing. Each runs
 * after a Store reset with the demo user logged in through MainActivityTest.login. list is the
 * shared wait: it polls until a pull-to-refresh list holds the expected number of rows, then lays
 * it out so those rows exist as child views to read or click.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.module.live.LiveRoomActivity;
import com.elrira.wymaster.wylive.module.main.ui.activity.MainActivityTest;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.standin.Store;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens the mine tab opens, each filled from the stand-in server for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    private Store store;
    private Store.Account demo;

    @Before
    public void setUp() {
        API.HOST = StandInServer.startLocal();
        store = StandInServer.store();
        store.reset();
        demo = MainActivityTest.login(store);
    }

    /**
     * Polls at most 500 times, 10 ms apart, idling the main looper so the server's response gets
     * applied. getAdapter() is not null-checked, so the activity needs its adapter set by the time
     * setup returns.
     */
    private static RecyclerView list(Activity activity, int rows) throws InterruptedException {
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.prrvList)).getRefreshableView();
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < rows; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, list.getAdapter().getItemCount());
        // Measure and layout at 480 by 800 turn the first rows into child views for getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void myPropsListsTheOwnedProps() throws Exception {
        RecyclerView list = list(Robolectric.buildActivity(MyPropsActivity.class).setup().get(), 1);
        // The single prop row shows the account's bait count from the Store, followed by 个.
        assertEquals(store.bait(demo) + "个", ((TextView) list.getChildAt(0).findViewById(R.id.tvCount)).getText().toString());
    }

    @Test
    public void watchHistoryOpensAWatchedRoom() throws Exception {
        // Records one watched live room and one watched video. The live room is expected at index
        // 1, and tapping it must open LiveRoomActivity with id 1002.
        store.watched(demo, "live", "1002");
        // Any video the Store has will do, so the first key is taken.
        store.watched(demo, "video", store.videos.keySet().iterator().next());
        WatchHistoryActivity history = Robolectric.buildActivity(WatchHistoryActivity.class).setup().get();
        list(history, 2).getChildAt(1).performClick();
        Intent room = shadowOf(history).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1002", room.getStringExtra("id"));
    }

    @Test
    public void editedNicknameIsSavedOnTheServerAndInTheSession() throws Exception {
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        // The nickname row starts EditNickNameActivity with the current name. receiveResult then
        // hands back the result that screen would return, without running it.
        edit.findViewById(R.id.llNickName).performClick();
        Intent nick = shadowOf(edit).getNextStartedActivity();
        assertEquals(demo.nickname, nick.getStringExtra("nickName"));
        shadowOf(edit).receiveResult(nick, Activity.RESULT_OK, new Intent().putExtra("nickName", "新昵称"));
        // The save reaches the server in the background, so the label is polled. Afterwards both
        // the Store's account and the UserProxy session must hold the new name.
        MainActivityTest.waitFor(edit.tvNickName, "新昵称");
        assertEquals("新昵称", demo.nickname);
        assertEquals("新昵称", UserProxy.getUser().getNickname());
    }
}
