/*
 * Tests of AttentionActivity, the followed-anchors and followed-games pages, against a freshly
 * reset StandInServer store. Logged out, the screen shows a login prompt, and a network-back
 * notice does not replace it. Logged in through MainActivityTest.login, page 0 lists the demo
 * account's followed anchors and page 1 its games, each in a PullToRefreshRecyclerView. A pull
 * while offline brings back the same prompt view as a reload button, and tapping it reloads both
 * pages from the server. Pulls go through RechargeRecordActivityTest.pull.
 */
package com.elrira.wymaster.wylive.module.main.ui.activity;

import static com.elrira.wymaster.wylive.module.login.AccountTestKit.await;
import static com.elrira.wymaster.wylive.module.pay.activity.RechargeRecordActivityTest.pull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.observer.Observerable;
import com.elrira.wymaster.wylive.observer.ObserverableType;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.standin.Store;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttentionActivityTest {
    private Store store;

    @Before
    public void setUp() throws Exception {
        // The click gate is opened before any screen is built, so the taps in these tests go
        // through.
        MainActivityTest.openClickGate();
        API.HOST = StandInServer.startLocal();
        store = StandInServer.store();
        store.reset();
    }

    @Test
    public void loggedOutShowsTheLoginPrompt() {
        AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        assertEquals(View.VISIBLE, attention.llUnLogin.getVisibility());
        assertEquals(View.GONE, attention.llHasLogin.getVisibility());
        // the network coming back, as a list's pull or answer reports it, keeps the login prompt
        Observerable.getInstance().notifyChange(ObserverableType.IS_HAS_NETWORK, 1);
        assertEquals(View.VISIBLE, attention.llUnLogin.getVisibility());
        assertEquals(View.GONE, attention.llHasLogin.getVisibility());
        attention.tvLogin.performClick();
        // lets ButterKnife's click debounce end, as it would on the device
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(attention).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsTheFollowedAnchors() throws Exception {
        // login returns the demo account, whose follows list sets the row count the anchors page
        // must show.
        Store.Account demo = MainActivityTest.login(store);
        AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        assertEquals(View.VISIBLE, attention.llHasLogin.getVisibility());
        View page = attention.adapter.getItem(0).getView();
        RecyclerView list = ((PullToRefreshRecyclerView) page.findViewById(R.id.prrvList)).getRefreshableView();
        // Polls for about 5 s until the anchors list has as many rows as the account follows.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < demo.follows.size(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(demo.follows.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void offlinePullShowsTheReloadPromptWhichReloadsBothPages() throws Exception {
        Store.Account demo = MainActivityTest.login(store);
        AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        PullToRefreshRecyclerView anchors = (PullToRefreshRecyclerView) attention.adapter.getItem(0).getView().findViewById(R.id.prrvList);
        PullToRefreshRecyclerView games = (PullToRefreshRecyclerView) attention.adapter.getItem(1).getView().findViewById(R.id.prrvList);
        // A reset store gives the demo account 2 followed anchors and 1 followed game; waiting for
        // both counts means both pages have loaded.
        await(() -> anchors.getRefreshableView().getAdapter().getItemCount() == 2 && games.getRefreshableView().getAdapter().getItemCount() == 1);
        ConnectivityManager cm = (ConnectivityManager) attention.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network reads as offline; the earlier value is kept so it can be restored
        // below.
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(anchors, false);
        assertEquals(View.VISIBLE, attention.llUnLogin.getVisibility());
        // While offline, the same prompt view is reused with its button relabelled to a reload
        // text instead of login.
        assertEquals("重新加载", attention.tvLogin.getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        // One more anchor and game "2" are followed on the server side, so the 3 and 2 rows
        // expected below can only come from a new request on each page.
        demo.follows.add(store.byMobile("13800000002").id);
        demo.gameFollows.add("2");
        attention.tvLogin.performClick();
        await(() -> anchors.getRefreshableView().getAdapter().getItemCount() == 3 && games.getRefreshableView().getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, attention.llHasLogin.getVisibility());
    }
}
