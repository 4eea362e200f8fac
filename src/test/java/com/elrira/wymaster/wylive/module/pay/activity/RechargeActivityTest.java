/*
 * Tests RechargeActivity's package list, balance and payment flow against the local StandInServer.
 * The payment outcome comes from PayTask's static setResultStatus, and tearDown puts it back to
 * 6001 so a 9000 set by one test does not carry into the next. RECHARGE events published through
 * the Observerable singleton are gathered in recharges by a listener that setUp subscribes and
 * tearDown removes. A test opens the activity once its packages are drawn, picks a cell, presses
 * recharge and waits for the toast, then settles the order in the Store.
 */
package com.elrira.wymaster.wylive.module.pay.activity;

import static com.elrira.wymaster.wylive.module.login.AccountTestKit.await;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.login.AccountTestKit;
import com.elrira.wymaster.wylive.observer.Observerable;
import com.elrira.wymaster.wylive.observer.ObserverableType;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.standin.Store;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
    private Store store;
    /**
     * Each entry is the data array of one RECHARGE publication, kept in arrival order.
     */
    private final List<Object[]> recharges = new ArrayList<>();
    private final Observerable.ISubscribe rechargeListener = new Observerable.ISubscribe() {
        @Override
        public <T> void update(ObserverableType key, T... datas) {
            recharges.add(datas);
        }
    };

    @Before
    public void setUp() {
        API.HOST = StandInServer.startLocal();
        store = StandInServer.store();
        store.reset();
        Observerable.getInstance().subscribe(ObserverableType.RECHARGE, rechargeListener);
    }

    @After
    public void tearDown() {
        Observerable.getInstance().unSubscribe(ObserverableType.RECHARGE, rechargeListener);
        PayTask.setResultStatus("6001");
    }

    /** Logs the account in on this device, as a login would. */
    public static void login(Store store, Store.Account a) {
        Gson gson = new Gson();
        UserProxy.setUser(gson.fromJson(gson.toJson(store.userJson(a, store.newToken(a))), User.class));
    }

    /** RechargeActivity as FragmentMineV2 and GiftView open it, once its packages are shown. */
    private RechargeActivity open() throws Exception {
        final RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Waits until one cell per Store package is laid out, so clicks by index land on real
        // cells.
        await(() -> activity.rvRecharge.getChildCount() == store.packages.size());
        return activity;
    }

    /**
     * The wait compares only the latest toast's text. Two pays expecting the same text need
     * ShadowToast.reset between them, or the second wait passes at once on the old toast.
     */
    private void pay(RechargeActivity activity, int cell, String toast) throws Exception {
        click(activity.rvRecharge.getChildAt(cell));
        click(activity.tvRecharge);
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listsThePackagesAndTheBalance() throws Exception {
        login(store, store.byMobile("13800000000"));
        RechargeActivity activity = open();
        // The seeded demo balance is 500. For this account the first-recharge bonus row is hidden,
        // and recharge stays disabled until a package is picked.
        assertEquals("500", activity.tvBlance.getText().toString());
        assertEquals(View.GONE, activity.llFirst.getVisibility());
        assertEquals("6元", ((TextView) activity.rvRecharge.getChildAt(0).findViewById(R.id.tvMoney)).getText().toString());
        assertEquals("60鱼币", ((TextView) activity.rvRecharge.getChildAt(0).findViewById(R.id.tvCoins)).getText().toString());
        assertFalse(activity.tvRecharge.isEnabled());
    }

    @Test
    public void anUnpaidPaymentLeavesTheBalance() throws Exception {
        Store.Account demo = store.byMobile("13800000000");
        login(store, demo);
        RechargeActivity activity = open();
        // With status 6001 the payment fails. An order for package p6 exists on the server but
        // stays unpaid. Neither the label, the session nor the account changes, and no RECHARGE
        // event is published.
        pay(activity, 0, "充值失败,请重试");
        Store.Order order = store.lastOrder(demo.id);
        assertEquals("p6", order.productId);
        assertFalse(order.paid);
        assertEquals("500", activity.tvBlance.getText().toString());
        assertEquals(500, UserProxy.getUser().getYuerCoin());
        assertEquals(500, demo.coins);
        assertTrue(recharges.isEmpty());
    }

    @Test
    public void aPaidPaymentCreditsTheCoinsAndTheFirstBonusOnce() throws Exception {
        Store.Account a = store.addUser(AccountTestKit.newPhone(), "123456", "新充值用户");
        login(store, a);
        RechargeActivity activity = open();
        // A new account shows the first-recharge bonus of 60.
        assertEquals(View.VISIBLE, activity.llFirst.getVisibility());
        assertEquals("60", activity.tvFirst.getText().toString());
        PayTask.setResultStatus("9000");

        pay(activity, 0, "充值成功");
        // The balance asserts come straight after markOrderPaid, with no wait in between.
        store.markOrderPaid(store.lastOrder(a.id).outTradeNo); // the payment service's notice
        // The first package's 60 coins plus the 60 bonus give 120, and the event carries {0, 120}.
        assertEquals("120", activity.tvBlance.getText().toString());
        assertEquals(120, a.coins);
        assertArrayEquals(new Integer[]{0, 120}, recharges.get(0));

        // Clears the earlier success toast so the next pay must wait for a new one.
        ShadowToast.reset();
        pay(activity, 1, "充值成功");
        store.markOrderPaid(store.lastOrder(a.id).outTradeNo);
        // The second package adds 300 with no bonus this time: 120 + 300 = 420, reflected in the
        // label, the account, the session and the second event.
        assertEquals("420", activity.tvBlance.getText().toString());
        assertEquals(420, a.coins);
        assertEquals(420, UserProxy.getUser().getYuerCoin());
        assertArrayEquals(new Integer[]{0, 420}, recharges.get(1));
    }
}
