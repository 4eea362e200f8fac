/*
 * Drives MainActivity against the local server from StandInServer: the live-room grid, the title
 * filter, a refresh to empty, the mine tab's balances and the search box. setUp points API.HOST at
 * the server and resets its Store before each test, so changes to rooms or coins don't leak
 * between tests. The static helpers here are imported by other tests. login puts a server-issued
 * session into UserProxy, openClickGate reopens ButterKnife clicks, and waitFor polls a TextView
 * until it shows the wanted text.
 */
package com.elrira.wymaster.wylive.module.main.ui.activity;

import static com.elrira.wymaster.wylive.module.login.AccountTestKit.await;
import static com.elrira.wymaster.wylive.module.pay.activity.RechargeRecordActivityTest.pull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.live.LiveRoomActivity;
import com.elrira.wymaster.wylive.module.search.ui.activity.SearchContentActivity;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.standin.Store;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;
import com.google.gson.Gson;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Store store;

    @Before
    public void setUp() {
        API.HOST = StandInServer.startLocal();
        store = StandInServer.store();
        store.reset();
    }

    /** Logs the seeded demo user in as the login screen would: a session from the server, kept by UserProxy. */
    public static Store.Account login(Store store) {
        // Looks up the seeded demo account by number. The Store builds the session JSON with a
        // freshly issued token, and a Gson round trip turns it into the User type UserProxy holds.
        Store.Account demo = store.byMobile("13800000000");
        Gson gson = new Gson();
        UserProxy.setUser(gson.fromJson(gson.toJson(store.userJson(demo, store.newToken(demo))), User.class));
        return demo;
    }

    /**
     * ButterKnife's click listeners let one click through until the main looper runs again; a test
     * that ended right after a click leaves them shut for the next tests of this JVM.
     */
    public static void openClickGate() throws Exception {
        // Reflection reaches the private flag. setBoolean with a null target works only because
        // the field is static.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Polls at most 500 times, 10 ms apart, running main-looper tasks each time so network
     * callbacks can update the view. The final assertEquals turns a timeout into a failure that
     * shows the last text. The view must be a TextView, or the cast throws.
     */
    public static void waitFor(View view, String text) throws InterruptedException {
        for (int i = 0; i < 500 && !text.equals(((TextView) view).getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ((TextView) view).getText().toString());
    }

    @Test
    public void liveGridIsFilledFromTheServerAndATapOpensTheRoom() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = ((PullToRefreshRecyclerView) main.findViewById(R.id.prrvLivePlay)).getRefreshableView();
        int rooms = store.liveRooms().size();
        // The adapter can still be null before the first response, so null keeps the loop going,
        // as does a count below the Store's live rooms.
        for (int i = 0; i < 500 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() < rooms); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rooms, grid.getAdapter().getItemCount());
        // RecyclerView creates child views only after measure and layout. An exact 480 by 800
        // gives room for the first cell, so getChildAt(0) exists.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        Store.Room top = store.liveRooms().get(0);
        assertEquals(top.title, ((TextView) grid.getChildAt(0).findViewById(R.id.tvLiveTitle)).getText().toString());
        // The started intent is read right after the click, so the room must open synchronously on
        // tap, with the room's id as the "id" extra.
        grid.getChildAt(0).performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(top.id, room.getStringExtra("id"));
    }

    @Test
    public void aTitleWithoutAGameListsEveryRoom() throws Exception {
        // A title extra with no game extra must still list every live room: the same count as the
        // unfiltered grid.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("title", "直播")).setup().get();
        RecyclerView grid = ((PullToRefreshRecyclerView) main.findViewById(R.id.prrvLivePlay)).getRefreshableView();
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == store.liveRooms().size());
    }

    @Test
    public void aRefreshWithNoRoomLiveEmptiesTheGrid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshRecyclerView grid = (PullToRefreshRecyclerView) main.findViewById(R.id.prrvLivePlay);
        // Waits for the first load, so the refresh below has to replace a non-empty list.
        await(() -> grid.getRefreshableView().getAdapter() != null && grid.getRefreshableView().getAdapter().getItemCount() > 0);
        for (Store.Room room : store.liveRooms()) {
            // Turns every room off in the server's Store, so the next fetch returns nothing and
            // the grid must drop its old rows.
            room.live = false;
        }
        pull(grid, false);
        await(() -> grid.getRefreshableView().getAdapter().getItemCount() == 0);
    }

    @Test
    public void mineTabShowsTheBalancesOfTheServer() throws Exception {
        Store.Account demo = login(store);
        // The coins are changed after login built the session. 777 can reach the label only if the
        // mine tab fetches the balance from the server.
        demo.coins = 777;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tvTabMine.performClick();
        waitFor(main.findViewById(R.id.tvYubiCount), "777");
        assertEquals("" + store.bait(demo), ((TextView) main.findViewById(R.id.tvYuerCount)).getText().toString());
        // The UserProxy session must be updated from the same response, not just the label.
        assertEquals(777, UserProxy.getUser().getYuerCoin());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llLogin).getVisibility());
        main.findViewById(R.id.lltobeup).performClick();
        // The URL is built from API.HOST, so it follows whichever server setUp chose.
        assertEquals(API.HOST + "h5/upAuthority", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void searchOpensTheResultsForTheKeyword() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The surrounding spaces check that the keyword is trimmed before it goes into the search
        // intent.
        main.etSearch.setText(" 小鱼 ");
        main.findViewById(R.id.tvSearch).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchContentActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("小鱼", search.getStringExtra("keyword"));
    }
}
