/*
 * Exercises AnchorHomePageActivity against the seeded Store: the header, follow and unfollow, the
 * owner-only entries (unread badge, notice editing, talk posts, adding admins), the paged fans
 * list, and the contribution tab. Each test starts from AnchorFixture.start, logs in as it needs,
 * and opens the page with the upUserId and isUpUser extras. It then waits on the main looper until
 * the replies have filled the views. Asserts check both the views and the Store's own lists, which
 * shows a request reached the server and its reply reached the screen.
 */
package com.elrira.wymaster.wylive.module.anchor;

import static com.elrira.wymaster.wylive.module.anchor.AnchorFixture.await;
import static com.elrira.wymaster.wylive.module.anchor.AnchorFixture.login;
import static com.elrira.wymaster.wylive.module.anchor.AnchorFixture.settle;
import static com.elrira.wymaster.wylive.module.anchor.AnchorFixture.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.entity.AnchorFans;
import com.elrira.wymaster.wylive.module.anchor.fragment.FragmentAnchorTalk;
import com.elrira.wymaster.wylive.module.comment.SubmitGradesActivity;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.observer.Observerable;
import com.elrira.wymaster.wylive.observer.ObserverableType;
import com.elrira.wymaster.wylive.standin.Store;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshBase;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AnchorHomePageActivityTest {
    private Store store;
    private Store.Account fish;

    @Before
    public void setUp() {
        store = AnchorFixture.start();
        // The seed account shown as 小鱼儿. Most tests view this anchor's page or act as this anchor.
        fish = store.byMobile("13800000001");
    }

    /** Opens the home page as FragmentChatRoomLP and the fans rows do, and waits for tv/my/homePage. */
    private AnchorHomePageActivity open(Store.Account anchor, int isUpUser) throws Exception {
        // isUpUser selects the pager layout: 1 gives three pages and 0 gives only the fans page,
        // as the adapter counts below show.
        Intent intent = new Intent().putExtra("upUserId", anchor.id).putExtra("isUpUser", isUpUser);
        final AnchorHomePageActivity activity = Robolectric.buildActivity(AnchorHomePageActivity.class, intent).setup().get();
        // Both conditions are needed because the name and the pager adapter are filled by separate
        // steps, and tests read both right away.
        await(() -> activity.tvAnchorName.getText().length() > 0 && activity.viewPager.getAdapter() != null);
        return activity;
    }

    private static <F extends Fragment> F page(AnchorHomePageActivity activity, Class<F> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the class. Throwing AssertionError makes a missing
            // page fail the test clearly rather than with a null pointer.
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls.getSimpleName() + " not on the pager");
    }

    private static ListView fansList(AnchorHomePageActivity activity) {
        // The fans list is wrapped in PullToRefreshListView. The counts asserted below come from
        // the inner ListView's adapter.
        return ((PullToRefreshListView) activity.findViewById(R.id.fragmentFannsList)).getRefreshableView();
    }

    @Test
    public void headerShowsTheAnchorFromHomePage() throws Exception {
        login(store.byMobile("13800000000")); // 演示用户, who follows 小鱼儿
        AnchorHomePageActivity activity = open(fish, 1);
        assertEquals("小鱼儿", activity.tvAnchorName.getText().toString());
        // The count matches the two seeded fans in the list below.
        assertEquals("粉丝 2", activity.tvFansNum.getText().toString());
        assertEquals("今晚八点排位上分，不见不散", activity.tvNotice.getText().toString());
        assertEquals("已关注", activity.tvAttention.getText().toString());
        assertFalse(activity.tvAttention.isEnabled());
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        // Reaching 2 here also means the fans page's own request has completed, since open waits
        // only for the header and adapter.
        assertEquals(2, fansList(activity).getAdapter().getCount());
        // not the owner: no message entry, no post entry
        assertEquals(View.GONE, activity.rlMessage.getVisibility());
        assertEquals(View.GONE, activity.llFragmentComment.getVisibility());
    }

    @Test
    public void followAndUnfollowToggleTheServersFollow() throws Exception {
        // A new account with no follows, so following raises the fan count from 2 to 3 and
        // unfollowing brings it back to 2.
        final Store.Account viewer = store.addUser("13900000009", "123456", "路人");
        login(viewer);
        final AnchorHomePageActivity activity = open(fish, 1);
        tap(activity.tvAttention);
        // Waits for both the server-side follow and the refreshed list; checking only one could
        // pass before the other reply arrives.
        await(() -> viewer.follows.contains(fish.id) && fansList(activity).getAdapter().getCount() == 3);
        assertEquals("已关注", activity.tvAttention.getText().toString());
        assertFalse(activity.tvAttention.isEnabled());
        assertEquals("粉丝 3", activity.tvFansNum.getText().toString());

        // unfollow through the "more" sheet
        tap(activity.ivMore);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) sheet.findViewById(R.id.llSheetItems);
        // The sheet offers 取消关注 as its first item while the viewer follows the anchor.
        assertEquals("取消关注", ((TextView) items.getChildAt(0)).getText().toString());
        tap(items.getChildAt(0));
        await(() -> !viewer.follows.contains(fish.id) && fansList(activity).getAdapter().getCount() == 2);
        assertEquals("关注", activity.tvAttention.getText().toString());
        assertTrue(activity.tvAttention.isEnabled());
        assertEquals("粉丝 2", activity.tvFansNum.getText().toString());
    }

    @Test
    public void loggedOutFollowOpensLoginAndUnknownAnchorIsRefused() throws Exception {
        AnchorHomePageActivity activity = open(fish, 1);
        // start logged the user out, so this tap opens LoginActivity instead of sending a follow.
        tap(activity.tvAttention);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // An id absent from the Store. The refusal is only visible as the toast text waited on
        // below.
        Intent intent = new Intent().putExtra("upUserId", "999999").putExtra("isUpUser", 0);
        Robolectric.buildActivity(AnchorHomePageActivity.class, intent).setup();
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ownerSeesTheUnreadBadgeRefreshedOnMsgCount() throws Exception {
        // With twelve unread messages the badge reads "n", while a single unread message reads
        // "1".
        for (int i = 0; i < 12; i++) store.addMessage(fish, "t" + i, "c" + i);
        login(fish);
        final AnchorHomePageActivity activity = open(fish, 1);
        await(() -> activity.tvMessageNum.getVisibility() == View.VISIBLE);
        assertEquals("n", activity.tvMessageNum.getText().toString());
        tap(activity.rlMessage);
        assertEquals("com.elrira.wymaster.wylive.module.message.MessageListActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Marking everything read and adding one new message moves the count from 12 to 1. The
        // badge becoming "1" after the MSG_COUNT notice therefore proves the page asked the server
        // again.
        for (Store.Message m : store.messages) m.read = true;
        store.addMessage(fish, "new", "new");
        Observerable.getInstance().notifyChange(ObserverableType.MSG_COUNT);
        await(() -> "1".equals(activity.tvMessageNum.getText().toString()));
    }

    @Test
    public void withTheUnreadBadgeATapOnTheBackArrowCloses() throws Exception {
        store.addMessage(fish, "t", "c");
        login(fish);
        final AnchorHomePageActivity activity = open(fish, 1);
        await(() -> activity.tvMessageNum.getVisibility() == View.VISIBLE);
        // The same debounce re-enable that tap does, inlined because this tap is delivered as
        // touch events rather than performClick.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // a finger on the back arrow: whatever lies on top there takes the tap
        int[] at = new int[2];
        // Takes the centre of ibLeft in window coordinates and sends a down and an up there
        // through the decor view. Normal hit-testing then picks whichever view lies on top at that
        // point while the badge is visible.
        activity.ibLeft.getLocationInWindow(at);
        float x = at[0] + activity.ibLeft.getWidth() / 2f, y = at[1] + activity.ibLeft.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownerEditsTheNoticeThroughEditTheAnnouncement() throws Exception {
        login(fish);
        AnchorHomePageActivity activity = open(fish, 1);
        assertEquals(View.VISIBLE, activity.tvNotice.getVisibility());
        tap(activity.tvNotice);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The page starts the announcement editor for result with request code 11, and the result
        // is fed back with that same intent.
        assertEquals(11, started.requestCode);

        final EditTheAnnouncementActivity editor = Robolectric.buildActivity(EditTheAnnouncementActivity.class, started.intent).setup().get();
        // Sure stays disabled while the text is empty.
        assertFalse(editor.tvSure.isEnabled());
        editor.etAnnouncement.setText("明天停播");
        // 明天停播 is four characters and the counter shows 21 left, which means a limit of 25.
        assertEquals("剩21字", editor.tvWords.getText().toString());
        tap(editor.tvSure);
        // The editor finishes only after the save reply, so fish.notice has been updated in the
        // Store by then.
        await(editor::isFinishing);
        assertEquals("明天停播", fish.notice);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("明天停播", activity.tvNotice.getText().toString());
    }

    @Test
    public void ownerPostsOnTheTalkPage() throws Exception {
        login(fish);
        AnchorHomePageActivity activity = open(fish, 1);
        assertEquals(View.VISIBLE, activity.llFragmentComment.getVisibility());
        tap(activity.llFragmentComment);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SubmitGradesActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.requestCode);
        // fromType 1 and request code 2 are what the home page passes to SubmitGradesActivity for
        // a talk post.
        assertEquals(1, started.intent.getIntExtra("fromType", 0));

        SubmitGradesActivity submit = Robolectric.buildActivity(SubmitGradesActivity.class, started.intent).setup().get();
        tap(submit.findViewById(R.id.tvSubmit));
        // An empty submit keeps the submitter open, so no result is returned yet.
        assertFalse("an empty post is not sent back", submit.isFinishing());
        ((EditText) submit.findViewById(R.id.etSubmitContent)).setText("今晚加播");
        tap(submit.findViewById(R.id.tvSubmit));
        assertTrue(submit.isFinishing());

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(submit).getResultIntent());
        ListView talk = (ListView) page(activity, FragmentAnchorTalk.class).getView().findViewById(R.id.fragmentAnchorTalkListView);
        assertEquals(1, talk.getAdapter().getCount());
        // The talk adapter holds the posted strings directly, so getItem returns the text.
        assertEquals("今晚加播", talk.getAdapter().getItem(0));
    }

    @Test
    public void ownerAddsARoomAdminById() throws Exception {
        final Store.Account demo = store.byMobile("13800000000");
        login(fish);
        AnchorHomePageActivity activity = open(fish, 1);
        tap(activity.llAddManage);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etAlertInput)).setText(demo.id);
        tap(dialog.findViewById(R.id.tvAlertConfirm));
        await(() -> {
            // Success is read from the Store's admins list, because this page shows no admin list
            // to check.
            for (Store.Admin a : store.admins) if (a.anchorId.equals(fish.id) && a.userId.equals(demo.id)) return true;
            return false;
        });
        settle(); // the roomAdminList that follows must not look for a manage page the pager lacks
    }

    @Test
    public void fansPagePagesUntilTheLast() throws Exception {
        // Eleven new fans plus the two seeded ones make 13. The first page shows 10, one pull-up
        // loads the remaining 3, and the next pull-up only toasts 没有更多!.
        for (int i = 0; i < 11; i++) store.addUser(null, null, "粉丝" + i).follows.add(fish.id);
        final AnchorHomePageActivity activity = open(fish, 0);
        assertEquals(1, activity.viewPager.getAdapter().getCount());
        final ListView list = fansList(activity);
        assertEquals(10, list.getAdapter().getCount());

        PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.fragmentFannsList);
        // The listener is private in PullToRefreshBase, so it is read by reflection and called
        // directly instead of simulating a drag.
        Field field = PullToRefreshBase.class.getDeclaredField("listener");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(ptr);
        listener.onPullUpToRefresh(ptr);
        await(() -> list.getAdapter().getCount() == 13);
        // Settling and checking 13 again catches a late reply that would add rows twice.
        settle();
        assertEquals(13, list.getAdapter().getCount());
        listener.onPullUpToRefresh(ptr);
        assertEquals("没有更多!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fansPageFollowsAFanAndOpensTheirPage() throws Exception {
        final Store.Account viewer = store.addUser("13900000008", "123456", "看客");
        login(viewer);
        AnchorHomePageActivity activity = open(fish, 0);
        final ListView list = fansList(activity);
        final String fanId = ((AnchorFans) list.getAdapter().getItem(0)).getId();
        // Builds the row with a null convertView; its buttons carry the adapter's click handlers
        // for position 0.
        View row = list.getAdapter().getView(0, null, list);
        tap(row.findViewById(R.id.anchorFansTvDelectItem));
        await(() -> viewer.follows.contains(fanId));
        // A fresh row view is fetched because the held one was built before the reply. A disabled
        // follow button there means the fan is now followed.
        await(() -> !list.getAdapter().getView(0, null, list).findViewById(R.id.anchorFansTvDelectItem).isEnabled());

        tap(row.findViewById(R.id.anchorFansLlItem));
        // Tapping the row opens the fan's own home page, with the fan's id as upUserId.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnchorHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fanId, next.getStringExtra("upUserId"));
    }

    @Test
    public void contributionTabRanksTheGiversOrShowsTheEmptyState() throws Exception {
        AnchorHomePageActivity activity = open(fish, 1);
        tap(activity.rlContribute);
        // rlContribute selects the third pager page, index 2.
        assertEquals(2, activity.viewPager.getCurrentItem());
        final ListView list = (ListView) activity.findViewById(R.id.fragmentAnchorContributeListView);
        await(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("演示用户", ((TextView) first.findViewById(R.id.anchorContributeTvNameItem)).getText().toString());
        // Only the first giver shows the level icon, and the second hides tvbait.
        assertEquals(View.VISIBLE, first.findViewById(R.id.anchorFansIvLevelItem).getVisibility());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("阿狸", ((TextView) second.findViewById(R.id.anchorContributeTvNameItem)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.tvbait).getVisibility());

        final AnchorHomePageActivity empty = open(store.byMobile("13800000003"), 1); // 大白: nothing given yet
        await(() -> {
            View status = empty.findViewById(R.id.fragmentAnchorContributeListView);
            // The empty-state text lives in a view beside the list in the same parent. Its
            // visibility is read from the text's own parent.
            TextView msg = (TextView) ((View) status.getParent()).findViewById(R.id.tvStatusMsg);
            return "求打赏，求抱抱！".equals(msg.getText().toString()) && ((View) msg.getParent()).getVisibility() == View.VISIBLE;
        });
    }
}
