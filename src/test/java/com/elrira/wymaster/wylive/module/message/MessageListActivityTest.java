/*
 * Tests MessageListActivity against the local StandInServer: paging, the status view when the
 * server refuses the session, and marking a message read, which must publish a MSG_COUNT event
 * through Observerable. Each test resets the Store, logs an account in through UserProxy, opens
 * the activity, and polls with AccountTestKit.await until background loads reach the views. The
 * tall h2000dp qualifier gives the list room to lay out every loaded row, so its child count
 * tracks the data.
 */
package com.elrira.wymaster.wylive.module.message;

import static com.elrira.wymaster.wylive.module.login.AccountTestKit.await;
import static com.elrira.wymaster.wylive.module.login.AccountTestKit.click;
import static com.elrira.wymaster.wylive.module.pay.activity.RechargeRecordActivityTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.login.AccountTestKit;
import com.elrira.wymaster.wylive.module.pay.activity.RechargeActivityTest;
import com.elrira.wymaster.wylive.observer.Observerable;
import com.elrira.wymaster.wylive.observer.ObserverableType;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.standin.Store;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MessageListActivityTest {
    private Store store;

    @Before
    public void setUp() {
        API.HOST = StandInServer.startLocal();
        store = StandInServer.store();
        store.reset();
    }

    /** MessageListActivity as FragmentMineV2 and AnchorHomePageActivity open it. */
    private static MessageListActivity open() {
        return Robolectric.buildActivity(MessageListActivity.class).setup().get();
    }

    @Test
    public void pagesTheMessages() throws Exception {
        // A fresh account keeps the demo user's seeded messages out of the list. Fourteen messages
        // make more than one page.
        Store.Account a = store.addUser(AccountTestKit.newPhone(), "123456", "收消息用户");
        for (int i = 1; i <= 14; i++) {
            store.addMessage(a, "消息" + i, "内容" + i);
        }
        RechargeActivityTest.login(store, a);
        final MessageListActivity activity = open();
        // The first page holds 12 rows, newest first, so 消息14 leads. The remaining 2 of the 14
        // come only with the next page.
        await(() -> activity.lvMessage.getChildCount() == 12);
        assertEquals("消息14", ((TextView) activity.lvMessage.getChildAt(0).findViewById(R.id.tvMsgTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.llStatusView).getVisibility());

        // Loading more adds the last 2, making 14. A further pull finds nothing and shows a toast
        // instead of growing the list.
        pull(activity.prMessage, true);
        await(() -> activity.mDatas.size() == 14);
        pull(activity.prMessage, true);
        assertEquals("已经到底啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedListShowsTheErrorPage() throws Exception {
        Gson gson = new Gson(); // a token the server never issued
        // The token "expired" was never issued by Store.newToken, so the server refuses the
        // request. The activity must then show the status view with the same text it uses for an
        // empty list.
        UserProxy.setUser(gson.fromJson(gson.toJson(store.userJson(store.byMobile("13800000000"), "expired")), User.class));
        final MessageListActivity activity = open();
        final View status = activity.findViewById(R.id.llStatusView);
        await(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("还没有收到消息哦", ((TextView) activity.findViewById(R.id.tvStatusMsg)).getText().toString());
    }

    @Test
    public void readingAnUnreadMessageMarksItAndTellsTheCount() throws Exception {
        Store.Account demo = store.byMobile("13800000000");
        RechargeActivityTest.login(store, demo);
        // The seeded message at index 1 is the demo user's newest, shown first. The next assert
        // checks that the seed leaves it unread.
        final Store.Message unread = store.messages.get(1); // newest, listed first
        assertFalse(unread.read);
        final AtomicInteger counts = new AtomicInteger();
        // Counts every MSG_COUNT publication, whatever data it carries.
        Observerable.ISubscribe counter = new Observerable.ISubscribe() {
            @Override
            public <T> void update(ObserverableType key, T... datas) {
                counts.incrementAndGet();
            }
        };
        // Subscribes before the activity opens so no publication is missed. Observerable is a
        // singleton shared by all tests, so the finally block must unsubscribe, or later tests
        // would keep feeding this counter.
        Observerable.getInstance().subscribe(ObserverableType.MSG_COUNT, counter);
        try {
            final MessageListActivity activity = open();
            await(() -> activity.lvMessage.getChildCount() == 2);
            assertEquals(View.VISIBLE, activity.lvMessage.getChildAt(0).findViewById(R.id.vUnread).getVisibility());
            click(activity.lvMessage.getChildAt(0));
            // Exactly one count event is expected. After it the Store holds the message as read,
            // and the row's unread mark becomes INVISIBLE rather than GONE.
            await(() -> counts.get() == 1);
            assertTrue(unread.read);
            await(() -> activity.lvMessage.getChildAt(0).findViewById(R.id.vUnread).getVisibility() == View.INVISIBLE);
        } finally {
            Observerable.getInstance().unSubscribe(ObserverableType.MSG_COUNT, counter);
        }
    }
}
