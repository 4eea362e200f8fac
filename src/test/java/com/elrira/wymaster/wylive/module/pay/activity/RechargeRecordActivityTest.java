/*
 * Tests the recharge record screen against the local server that StandInServer starts. Each test
 * seeds paid orders in the shared Store, builds the activity with Robolectric, and polls with
 * await until the adapter matches the pages the server returns. pull() drives the pull-to-refresh
 * widget with synthetic touches: a pull up loads the next page and a pull down reloads from the
 * first page. setUp must run first so that API.HOST points at the server and the store holds only
 * what each test adds.
 */
package com.elrira.wymaster.wylive.module.pay.activity;

import static com.elrira.wymaster.wylive.module.login.AccountTestKit.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.entity.OrderInfo;
import com.elrira.wymaster.wylive.module.login.AccountTestKit;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.standin.Store;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RechargeRecordActivityTest {
    private Store store;

    @Before
    public void setUp() {
        // Set before any activity is built, so the screen's requests go to the local server.
        API.HOST = StandInServer.startLocal();
        store = StandInServer.store();
        // Clears orders from earlier tests, so counts such as 14 and 12 below depend only on this
        // test's orders.
        store.reset();
    }

    /** A finger dragging the list's end (up) or top (down) open and letting go. */
    public static void pull(PullToRefreshBase<?> list, boolean up) {
        // A pull up moves the finger from y=900 to y=100, and a pull down moves it the other way.
        // The middle MOVE at the midpoint (500) means the widget sees a drag in progress before
        // the final MOVE and the release.
        float from = up ? 900 : 100;
        float to = up ? 100 : 900;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /**
     * Adds an order for the first package and marks it paid with the given time in milliseconds,
     * because only paid orders are listed.
     */
    private Store.Order paidOrder(Store.Account a, long time) {
        Store.Order o = store.addOrder(a, store.packages.get(0));
        o.paid = true;
        o.time = time;
        return o;
    }

    @Test
    public void pagesTheHistoryUnderDateHeaders() throws Exception {
        Store.Account a = store.addUser(AccountTestKit.newPhone(), "123456", "充值记录用户");
        RechargeActivityTest.login(store, a);
        long now = System.currentTimeMillis();
        // i from 0 to 8 gives 9 orders dated two days ago, and i from 9 to 13 gives 5 orders dated
        // now.
        for (int i = 0; i < 14; i++) {
            paidOrder(a, i < 9 ? now - 2 * Store.DAY : now); // listed newest first: 5 today, then 9
        }
        store.addOrder(a, store.packages.get(0)); // unpaid: never listed
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");

        final RechargeRecordActivity activity = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        // The first page holds 12 orders: 5 from today and 7 of the older 9. With a date header
        // before each group that makes 2 + 12 = 14 wrappers, so index 0 is today's header, 1–5 are
        // today's rows, 6 is the older header and 7 is its first row.
        await(() -> activity.mAdapter.getItemCount() == 14); // header, 5, header, 7
        assertEquals(day.format(new Date(now)), activity.mWrappers.get(0).data);
        assertEquals(0, activity.mWrappers.get(6).type);
        assertEquals(day.format(new Date(now - 2 * Store.DAY)), activity.mWrappers.get(6).data);
        assertEquals(1, activity.mWrappers.get(7).type);
        assertEquals(12, activity.mDatas.size());
        // Records each inserted range, so the load-more can be checked to announce only the
        // appended rows rather than a whole reload.
        final List<int[]> inserted = new ArrayList<>();
        activity.mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });

        // The second page brings the last 2 older orders. They share the date of the existing
        // header, so no header is added and the count becomes 14 + 2 = 16, inserted as one range
        // at position 14.
        pull(activity.prRecharge, true);
        await(() -> activity.mAdapter.getItemCount() == 16);
        assertEquals(14, activity.mDatas.size());
        // the list is told of the two rows added after its 14
        assertEquals(1, inserted.size());
        assertArrayEquals(new int[]{14, 2}, inserted.get(0));

        // No orders are left, so this pull only produces the toast.
        pull(activity.prRecharge, true);
        assertEquals("已经到底啦", ShadowToast.getTextOfLatestToast());
        // the footer closed again, so the list still takes a pull down
        paidOrder(a, now + 1000);
        pull(activity.prRecharge, false);
        await(() -> activity.mDatas.size() == 12 && ((OrderInfo) activity.mWrappers.get(1).data).getTime().equals(Store.time(now + 1000)));
    }
}
