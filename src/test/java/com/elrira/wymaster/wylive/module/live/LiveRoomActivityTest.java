/*
 * Drives LiveRoomActivity under Robolectric against the Store behind StandInServer and the chat
 * room kept by ImStandIn. setUp points API.HOST at the local server, resets the Store and
 * ImStandIn and clears the logged-in user, so every test starts from the same accounts. A test may
 * call login, then calls open, which builds the room of the fish account and waits until the IM
 * account is a member and the gift list has arrived. Tests then act through views or ImStandIn
 * calls and poll with await, reading the chat through the chat fragment's adapter and the room's
 * ImStandIn history. tearDown destroys the activity.
 */
package com.elrira.wymaster.wylive.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.entity.GiftAttachment;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.anchor.AnchorHomePageActivity;
import com.elrira.wymaster.wylive.module.im.ImAuthHelper;
import com.elrira.wymaster.wylive.module.live.fragment.FragmentChatRoomLP;
import com.elrira.wymaster.wylive.module.live.fragment.FragmentRankingContentTotal;
import com.elrira.wymaster.wylive.module.live.fragment.FragmentRankingContentWeek;
import com.elrira.wymaster.wylive.module.login.AccountTestKit;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.observer.Observerable;
import com.elrira.wymaster.wylive.observer.ObserverableType;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.utils.DownloadImage;
import com.elrira.wymaster.wylive.standin.Store;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.standin.ImStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {
    private Store store;
    /**
     * These accounts are looked up by mobile in setUp. fish owns the room that open shows, fox
     * enters as another member, and demo is the usual viewer.
     */
    private Store.Account fish;
    private Store.Account fox;
    private Store.Account demo;
    /**
     * The chat room id of fish's room, used as the key for every ImStandIn call.
     */
    private String room;
    /**
     * Kept so that tearDown, the login test and the landscape test can drive the activity's
     * lifecycle.
     */
    private ActivityController<LiveRoomActivity> controller;
    private LiveRoomActivity activity;
    /**
     * Set in open. Tests read its adapter and chatRoomMessages directly.
     */
    private FragmentChatRoomLP chat;

    @Before
    public void setUp() throws Exception {
        // a chat row's tap counts as a double click within 500 ms of the last tap, also one of an earlier test
        Field lastClick = com.elrira.wymaster.wylive.utils.CommonUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // The target is null because the field is static. Zero puts the last tap far in the past.
        lastClick.setLong(null, 0);
        // Set before any screen is built, so all requests go to the local server.
        API.HOST = StandInServer.startLocal();
        store = StandInServer.store();
        // The Store belongs to the server and lives across tests, so it is reset before the
        // accounts are looked up.
        store.reset();
        ImStandIn.reset();
        fish = store.byMobile("13800000001");
        fox = store.byMobile("13800000002");
        demo = store.byMobile("13800000000");
        room = store.rooms.get(fish.id).chatRoomId;
        // Clears any user a previous test logged in, so a test that skips login runs logged out.
        UserProxy.setUser(null, false);
    }

    /** The room's gift-row timer ends with the screen, so that no tick of its lands in a later test. */
    @After
    public void tearDown() {
        // The isDestroyed check skips activities a test already ended. Pause, stop and destroy are
        // called in lifecycle order.
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    /** Logs the account in as the login screens do: the session, then the IM account. */
    private void login(Store.Account account) {
        Gson gson = new Gson();
        // The Store's user JSON, with a fresh token, is passed through Gson to build the same User
        // type the app parses.
        User user = gson.fromJson(gson.toJson(store.userJson(account, store.newToken(account))), User.class);
        UserProxy.setUser(user, false);
        // The IM login uses the same id and token, so ImStandIn's account is the user's id.
        ImAuthHelper.getInstance().login(ImAuthHelper.createLoginInfo(user.getId(), user.getToken()));
        // Idling delivers the login callbacks before the caller opens the room.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens 小鱼儿's room as the live lists do, and waits until the chat is entered. */
    private void open() throws Exception {
        // The extra id carries the anchor's account id.
        controller = Robolectric.buildActivity(LiveRoomActivity.class, new Intent().putExtra("id", fish.id)).setup();
        activity = controller.get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // If no FragmentChatRoomLP is attached, chat stays null and later reads fail.
            if (f instanceof FragmentChatRoomLP) chat = (FragmentChatRoomLP) f;
        }
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions are needed: the viewer's IM account must be a member, and the
                // gift ViewPager must have an adapter, which sendGift depends on.
                return ImStandIn.members(room).contains(ImStandIn.account()) && hasGiftList();
            }
        });
        idle();
    }

    private boolean hasGiftList() {
        return ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_gift)).getAdapter() != null;
    }

    /** A member of another client enters the room. */
    private void enter(Store.Account account) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("sex", "" + account.sex);
        ext.put("isAnchor", "0");
        ImStandIn.enter(room, account.id, account.nickname, ext);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (at least once) until the condition holds, at most 5 s. */
    private static void await(Callable<Boolean> condition) throws Exception {
        idle();
        // Runs at most 500 rounds with 10 ms of real sleep each, about 5 s. The looper is idled
        // every round so callbacks posted from other threads run.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        // The condition is checked once more so a timeout fails with the message rather than
        // passing silently.
        assertTrue("timed out", condition.call());
    }

    private void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the room has downloaded the gift icon (it did so when its gift list came). */
    private void awaitIcon(String url) throws Exception {
        Field dir = DownloadImage.class.getDeclaredField("mSaveDir");
        dir.setAccessible(true);
        // The file name is the url with every slash removed, inside DownloadImage's mSaveDir. A
        // non-empty file counts as downloaded.
        final File icon = new File((String) dir.get(DownloadImage.getInstance()), url.replaceAll("/", ""));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return icon.length() > 0;
            }
        });
    }

    /** The text the chat list shows in row i. */
    private String row(int i) {
        // A null convertView makes the adapter build a fresh row.
        View v = chat.adapter.getView(i, null, null);
        // A row is either a bare TextView or a group whose first child holds the text. Both shapes
        // are read.
        TextView tv = (TextView) (v instanceof TextView ? v : ((android.view.ViewGroup) v).getChildAt(0));
        return tv.getText().toString();
    }

    private String lastRow() {
        // Reads the newest message's row. It fails on an empty list.
        return row(chat.chatRoomMessages.size() - 1);
    }

    private List<String> sentTexts() {
        List<String> texts = new ArrayList<>();
        for (ChatRoomMessage m : ImStandIn.history(room)) {
            texts.add(m.getContent());
        }
        return texts;
    }

    private void send(String text) {
        EditText edt = (EditText) chat.getView().findViewById(R.id.edtComment);
        edt.setText(text);
        // Sends through the editor's send action rather than a button.
        edt.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** Opens the gift panel from the chat's gift button and sends the selected gift. */
    private void sendGift() {
        chat.getView().findViewById(R.id.ivGift).performClick();
        // 500 ms of virtual time lets the gift panel open before its send button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.findViewById(R.id.tvSendGift).performClick();
        idle();
    }

    @Test
    public void openingTheRoomPlaysTheStreamAndEntersTheChat() throws Exception {
        login(demo);
        open();
        assertEquals(store.rooms.get(fish.id).rtmp, shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoURIString());
        assertEquals("钻石段位冲大师", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Row 0 is the loading notice, so later size checks count one extra row: for example, size
        // 2 means one message.
        assertEquals("正在加载弹幕...", row(0));
    }

    @Test
    public void withoutAnImLoginEnteringLogsInFirst() throws Exception {
        login(demo);
        // Dropping only the IM login leaves a session user without chat. The assertion shows that
        // open logged the IM account in again as demo.
        ImAuthHelper.getInstance().logout();
        open();
        assertEquals(demo.id, ImStandIn.account());
    }

    @Test
    public void messagesOfOtherMembersShowInTheChatAndTheDanmu() throws Exception {
        login(demo);
        open();
        enter(fox);
        ImStandIn.sendText(room, fox.id, "大家好");
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Three rows: the loading notice, fox's entry notice and fox's text.
                return chat.chatRoomMessages.size() == 3;
            }
        });
        assertEquals("欢迎用户  阿狸  进入直播间", row(1));
        assertEquals("阿狸 : 大家好", row(2));
        assertEquals("大家好", ((TextView) activity.findViewById(R.id.tvDanmu)).getText().toString());
    }

    @Test
    public void sendingAMessageReachesTheRoom() throws Exception {
        login(demo);
        open();
        send("主播好");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return chat.chatRoomMessages.size() == 2;
            }
        });
        // The history holds only what reached the room, here the single text.
        assertEquals("[主播好]", sentTexts().toString());
        assertEquals("演示用户 : 主播好", lastRow());
        // The input is emptied after the send.
        assertEquals("", ((EditText) chat.getView().findViewById(R.id.edtComment)).getText().toString());
    }

    @Test
    public void aRecycledChatRowShowsItsOwnMessage() throws Exception {
        // demo's nickname is set to empty before login. The Account object is the one the Store
        // holds, so the change affects the user that login builds.
        demo.nickname = "";
        login(demo);
        open();
        enter(fox);
        ImStandIn.sendText(room, fox.id, "大家好");
        send("主播好");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return chat.chatRoomMessages.size() == 4;
            }
        });
        View foxRow = chat.adapter.getView(2, null, null);
        // fox's row is passed as the recycled view for row 3, so the adapter must overwrite it
        // with demo's own message. performClick returning false shows that no click listener from
        // fox's row remains.
        TextView own = (TextView) ((android.view.ViewGroup) chat.adapter.getView(3, foxRow, null)).getChildAt(0);
        assertEquals("主播好", own.getText().toString());
        assertTrue(!own.performClick());
    }

    @Test
    public void aHotWordIsSentFromThePopup() throws Exception {
        login(demo);
        open();
        chat.getView().findViewById(R.id.tvHotWord).performClick();
        // Robolectric records the latest PopupWindow for the application, which is the hot-word
        // popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView words = (ListView) popup.getContentView().findViewById(R.id.chat_list);
        // Clicking item 0 sends the first hot word.
        words.performItemClick(null, 0, 0);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !ImStandIn.history(room).isEmpty();
            }
        });
        assertEquals("[主播好厉害]", sentTexts().toString());
    }

    @Test
    public void aMutedMemberIsToldAndItsMessageStaysOut() throws Exception {
        login(demo);
        open();
        Map<String, Object> ext = new HashMap<>();
        ext.put("ext", "小鱼儿");
        // Mutes demo on fish's behalf. The ext value is the name that the mute notice row shows as
        // the one who muted.
        ImStandIn.tempMute(room, demo.id, true, fish.id, ext);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return chat.chatRoomMessages.size() == 2;
            }
        });
        assertEquals("演示用户 被 小鱼儿 禁言", lastRow());
        send("我还能说话吗");
        awaitToast("您已被禁言");
        // The refusal happens before sending: a toast shows and the history stays empty.
        assertTrue(ImStandIn.history(room).isEmpty());
    }

    @Test
    public void beingKickedOutIsToldToTheMember() throws Exception {
        login(demo);
        open();
        ImStandIn.kick(room, demo.id, fish.id, new HashMap<String, Object>());
        awaitToast("您已被踢出直播间");
    }

    @Test
    public void sendingAGiftSpendsTheBalanceAndShowsTheCombo() throws Exception {
        login(demo);
        open();
        final List<Object> consumed = new ArrayList<>();
        // Records the first value of each CONSUME event, which the later assertion compares with
        // the balances.
        Observerable.ISubscribe consume = new Observerable.ISubscribe() {
            public <T> void update(ObserverableType key, T... data) {
                consumed.add(data[0]);
            }
        };
        Observerable.getInstance().subscribe(ObserverableType.CONSUME, consume);
        for (int i = 1; i <= 2; i++) {
            final int sent = i;
            sendGift();
            await(new Callable<Boolean>() {
                public Boolean call() {
                    // Each round waits for the gift in the history and one more chat row before
                    // the next send. The second gift's giftNum of 2 and the combo text show that
                    // the two sends count together.
                    return ImStandIn.history(room).size() == sent && chat.chatRoomMessages.size() == sent + 1;
                }
            });
        }
        // From 500 coins, one per gift gives 499 and then 498. The Store, the coin label and the
        // CONSUME events all agree.
        assertEquals(498, demo.coins);
        assertEquals("498", ((TextView) activity.findViewById(R.id.tvMyCoinsCount)).getText().toString());
        Observerable.getInstance().unSubscribe(ObserverableType.CONSUME, consume);
        assertEquals("[499, 498]", consumed.toString());
        GiftAttachment second = (GiftAttachment) ImStandIn.history(room).get(1).getAttachment();
        assertEquals("鲜花", second.getGiftName());
        assertEquals("2", second.getGiftNum());
        assertEquals("演示用户 :  送给主播1个鲜花G  2连击！", lastRow());
    }

    @Test
    public void aTextAfterAGiftTheChatRefusedShowsAsText() throws Exception {
        login(demo);
        open();
        Map<String, Object> ext = new HashMap<>();
        ext.put("ext", "小鱼儿");
        ImStandIn.tempMute(room, demo.id, true, fish.id, ext);
        // The gift is sent while muted. The wait needs coins at 499 and three rows (loading
        // notice, mute notice, gift row), so the gift was paid for and shown.
        sendGift();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return demo.coins == 499 && chat.chatRoomMessages.size() == 3;
            }
        });
        // After unmuting, the text must show as a plain text row and not in the gift format.
        ImStandIn.tempMute(room, demo.id, false, fish.id, ext);
        send("主播好");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return chat.chatRoomMessages.size() == 4;
            }
        });
        assertEquals("演示用户 : 主播好", lastRow());
    }

    @Test
    public void aGiftOfAnotherMemberShowsInTheChatAndAsABanner() throws Exception {
        login(demo);
        open();
        enter(fox);
        GiftAttachment gift = new GiftAttachment();
        gift.setGiftNum("3");
        gift.setGiftID("3");
        gift.setGiftName("跑车");
        gift.setSenderName("阿狸");
        gift.setSenderID(fox.id);
        // Uses the icon of the Store's gift at index 3 and waits for its download, so the incoming
        // row can be drawn with it.
        gift.setGiftShowImage(store.gifts.get(3).noFrameIcon);
        awaitIcon(gift.getGiftShowImage());
        ImStandIn.sendCustom(room, fox.id, gift);
        final android.widget.LinearLayout giftContent = (android.widget.LinearLayout) chat.getView().findViewById(R.id.llGiftContent);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll also advances 500 ms of virtual time so the posted banner work runs.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return giftContent.getChildCount() == 1;
            }
        });
        assertEquals("阿狸 :  送给主播1个跑车G  3连击！", lastRow());
        // the row's image is that icon, handed back by DownloadImage at its 15dp size
        IMMessage shown = (IMMessage) chat.chatRoomMessages.get(chat.chatRoomMessages.size() - 1);
        assertEquals(15, ((GiftAttachment) shown.getAttachment()).getGitBitmap().getWidth());
        // The banner shows the count with an x prefix.
        assertEquals("x3", ((TextView) giftContent.getChildAt(0).findViewById(R.id.gift_num)).getText().toString());
        assertEquals("送出  跑车", ((TextView) giftContent.getChildAt(0).findViewById(R.id.giftName)).getText().toString());
    }

    @Test
    public void anOwnGiftRowHasTheGiftsIcon() throws Exception {
        login(demo);
        open();
        // The icon is awaited before sending so the own gift row can use it.
        awaitIcon(store.gifts.get(1).noFrameIcon);
        sendGift();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return chat.chatRoomMessages.size() == 2;
            }
        });
        IMMessage shown = (IMMessage) chat.chatRoomMessages.get(1);
        assertEquals(15, ((GiftAttachment) shown.getAttachment()).getGitBitmap().getWidth());
    }

    @Test
    public void refusedGiftsSpendNothing() throws Exception {
        // With zero coins the gift is refused: a toast shows, no message is sent, and the label
        // stays at 0.
        demo.coins = 0;
        login(demo);
        open();
        sendGift();
        awaitToast("余额不足，请充值");
        assertTrue(ImStandIn.history(room).isEmpty());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tvMyCoinsCount)).getText().toString());
    }

    @Test
    public void aLoggedOutViewerIsSentToLogin() throws Exception {
        // Without a user, both the text and the gift start LoginActivity. getNextStartedActivity
        // takes each intent off the queue, so the second check sees the second start.
        open();
        send("你好");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        sendGift();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ImStandIn.history(room).isEmpty());
    }

    @Test
    public void aViewerLoggingInFromTheRoomChatsAndSendsGiftsThere() throws Exception {
        open();
        send("你好");
        // Pausing the room stands for being covered. The login screen is built from the intent
        // that the room started.
        controller.pause();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.etLoginPhone)).setText(demo.mobile);
        AccountTestKit.click(login.findViewById(R.id.tvGetCode));
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The code appears in the Store once the server has handled the request.
                return store.smsCode(demo.mobile) != null;
            }
        });
        ((EditText) login.findViewById(R.id.etLoginCode)).setText(store.smsCode(demo.mobile));
        AccountTestKit.click(login.findViewById(R.id.btnLogin));
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll advances 100 ms so the login screen's posted steps run until it
                // finishes.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return login.isFinishing();
            }
        });
        // On resume the room must enter the chat as demo and show its 500 coins without being
        // reopened.
        controller.resume();
        final TextView coins = (TextView) activity.findViewById(R.id.tvMyCoinsCount);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ImStandIn.members(room).contains(demo.id) && "500".equals(coins.getText().toString());
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.tvLoginHint).getVisibility());
        send("主播好");
        sendGift();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ImStandIn.history(room).size() == 2 && chat.chatRoomMessages.size() == 3;
            }
        });
        // The text comes first and the gift second, in the order they were sent.
        assertEquals("主播好", ImStandIn.history(room).get(0).getContent());
        assertEquals("鲜花", ((GiftAttachment) ImStandIn.history(room).get(1).getAttachment()).getGiftName());
        assertEquals("499", coins.getText().toString());
    }

    @Test
    public void theTimedGiftIsClaimedAndThenCountsDown() throws Exception {
        login(demo);
        open();
        final View timer = chat.getView().findViewById(R.id.ivTimerPic);
        // The timer icon is visible on open. The first tap claims a gift, shown in a dialog, and
        // the Store's count for demo becomes 11. A second tap right after is refused with a toast.
        assertEquals(View.VISIBLE, timer.getVisibility());
        timer.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing();
            }
        });
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("恭喜获得1个鱼饵", message.getText().toString());
        assertEquals(11, store.bait(demo));
        timer.performClick();
        assertEquals("3分钟后可以领取礼物", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRankingTabListsTheContributors() throws Exception {
        // fox views the room here. The week list must show two contributors with demo first, and
        // the total tab must also show two.
        login(fox);
        open();
        activity.findViewById(R.id.tvTabRanking).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = ranking(FragmentRankingContentWeek.class);
                return list != null && list.getAdapter().getCount() == 2;
            }
        });
        ListView week = ranking(FragmentRankingContentWeek.class);
        assertEquals("演示用户", ((com.elrira.wymaster.wylive.entity.AnchorContribute) week.getAdapter().getItem(0)).getNickname());
        activity.findViewById(R.id.tv_ranking_total).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = ranking(FragmentRankingContentTotal.class);
                return list != null && list.getAdapter().getCount() == 2;
            }
        });
    }

    private ListView ranking(Class<? extends Fragment> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                // Each ranking fragment keeps its list under prRanking, and the first matching
                // fragment with a view wins.
                return (ListView) f.getView().findViewById(R.id.prRanking);
            }
        }
        return null;
    }

    /** The viewer taps a member's message: the dialog shows the member, its manage icon only to the anchor. */
    private Dialog memberDialog(Store.Account viewer) throws Exception {
        login(viewer);
        open();
        enter(fox);
        ImStandIn.sendText(room, fox.id, "主播好");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return chat.chatRoomMessages.size() == 3;
            }
        });
        ((android.view.ViewGroup) chat.adapter.getView(2, null, null)).getChildAt(0).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("阿狸", ((TextView) dialog.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("ID : " + fox.id, ((TextView) dialog.findViewById(R.id.tvUserId)).getText().toString());
        // ivManager is visible only when the viewer is the anchor fish.
        assertEquals(viewer == fish ? View.VISIBLE : View.GONE, dialog.findViewById(R.id.ivManager).getVisibility());
        return dialog;
    }

    @Test
    public void theMemberDialogMutesAMember() throws Exception {
        // As the anchor, fish mutes fox. A toast shows, a notice row is added, and ImStandIn then
        // refuses fox's text with MUTED.
        memberDialog(fish).findViewById(R.id.tvShutUp).performClick();
        awaitToast("禁言成功");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return chat.chatRoomMessages.size() == 4;
            }
        });
        assertEquals("阿狸 被 小鱼儿 禁言", lastRow());
        assertEquals(ImStandIn.MUTED, ImStandIn.sendText(room, fox.id, "还能说吗"));
    }

    @Test
    public void theMemberDialogKicksAMemberAndOpensItsHomePage() throws Exception {
        Dialog dialog = memberDialog(fish);
        dialog.findViewById(R.id.tvOut).performClick();
        awaitToast("踢出成功");
        // The kick removes fox from the room's members. The same dialog then opens fox's home page
        // with upUserId.
        assertTrue(!ImStandIn.members(room).contains(fox.id));
        dialog.findViewById(R.id.tvHomePage).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnchorHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(fox.id, home.getStringExtra("upUserId"));
    }

    @Test
    public void followingAMemberLeavesTheAnchorsFollowState() throws Exception {
        // demo follows fox from the dialog. subscribeAnchor then toggles the follow of the anchor,
        // and the toast and follows list show that demo ends up not following fish.
        memberDialog(demo).findViewById(R.id.tvAttention).performClick();
        awaitToast("关注成功");
        assertTrue(demo.follows.contains(fox.id));
        ShadowToast.reset();
        activity.subscribeAnchor();
        awaitToast("取消关注成功");
        assertTrue(!demo.follows.contains(fish.id));
    }

    @Test
    public void aViewerWithoutRightsCannotMute() throws Exception {
        memberDialog(demo).findViewById(R.id.tvShutUp).performClick();
        awaitToast("你没有禁言权限");
        // Without rights only the toast shows, and fox can still send with OK.
        assertEquals(ImStandIn.OK, ImStandIn.sendText(room, fox.id, "还能说"));
    }

    @Test
    public void landscapeShowsTheOverlayWhoseButtonsWork() throws Exception {
        login(demo);
        open();
        // The + qualifier adds land to the current configuration, and configurationChange applies
        // it to the running activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        View bottom = activity.findViewById(R.id.llBottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llTop).getVisibility());
        View danmu = activity.findViewById(R.id.tvDanmu);
        // The danmu button toggles the danmu view between GONE and VISIBLE.
        activity.findViewById(R.id.ivDanmu).performClick();
        assertEquals(View.GONE, danmu.getVisibility());
        activity.findViewById(R.id.ivDanmu).performClick();
        assertEquals(View.VISIBLE, danmu.getVisibility());
        ((EditText) activity.findViewById(R.id.tvCommentET)).setText("横屏发言");
        bottom.findViewById(R.id.tvSend).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !ImStandIn.history(room).isEmpty();
            }
        });
        assertEquals("[横屏发言]", sentTexts().toString());
        // In landscape, back requests portrait orientation instead of finishing.
        activity.findViewById(R.id.ivBack).performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
