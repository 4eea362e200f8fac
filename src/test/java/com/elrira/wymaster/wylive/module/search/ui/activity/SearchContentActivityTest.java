/*
 * Opens the search results screen with a "keyword" extra and checks its tabs against the server
 * data that AnchorFixture.start() seeds, which already includes the anchor 阿狸 and that anchor's
 * room and videos. Each tab's fragment is found through the support fragment manager. rows() waits
 * until the adapter holds the expected count and then idles the main looper so the rows are laid
 * out. row() scrolls to a position and returns the row or one of its child views. types() turns
 * the view types into a digit string, so whole layouts compare at once. nextStarted() takes
 * started intents one at a time, so each tap must be followed by its own check.
 */
package com.elrira.wymaster.wylive.module.search.ui.activity;

import static com.elrira.wymaster.wylive.module.anchor.AnchorFixture.await;
import static com.elrira.wymaster.wylive.module.anchor.AnchorFixture.closedHost;
import static com.elrira.wymaster.wylive.module.anchor.AnchorFixture.login;
import static com.elrira.wymaster.wylive.module.anchor.AnchorFixture.settle;
import static com.elrira.wymaster.wylive.module.anchor.AnchorFixture.start;
import static com.elrira.wymaster.wylive.module.anchor.AnchorFixture.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.module.live.LiveRoomActivity;
import com.elrira.wymaster.wylive.module.live.PlayVideoActivity;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.module.search.ui.fragment.FragmentAll;
import com.elrira.wymaster.wylive.module.search.ui.fragment.FragmentAnchor;
import com.elrira.wymaster.wylive.module.search.ui.fragment.FragmentLive;
import com.elrira.wymaster.wylive.module.search.ui.fragment.FragmentVideo;
import com.elrira.wymaster.wylive.standin.Store;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The search results screen against the stand-in server, opened with a keyword as its intent implies. */
@RunWith(RobolectricTestRunner.class)
public class SearchContentActivityTest {
    private Store store;
    private SearchContentActivity activity;

    @Before
    public void setUp() {
        // The returned store already holds the data that byNickname("阿狸") and the 阿狸 searches rely
        // on.
        store = start();
    }

    private void open(String keyword) {
        activity = Robolectric.buildActivity(SearchContentActivity.class,
                new Intent().putExtra("keyword", keyword)).setup().get();
    }

    /**
     * Returns the list inside the tab's prrvSearch widget. It throws AssertionError if that tab's
     * fragment has not been added yet.
     */
    private RecyclerView list(Class<? extends Fragment> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return ((PullToRefreshBase<RecyclerView>) f.getView().findViewById(R.id.prrvSearch)).getRefreshableView();
            }
        }
        throw new AssertionError(page + " not shown");
    }

    private <F extends Fragment> F fragment(Class<F> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return page.cast(f);
            }
        }
        throw new AssertionError(page + " not shown");
    }

    /** Waits until the page's list holds count rows, then lets it lay them out. */
    private RecyclerView rows(Class<? extends Fragment> page, final int count) throws Exception {
        final RecyclerView list = list(page);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
        // Without this idle the RecyclerView has not laid out its rows, and row() would find no
        // view holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    /**
     * Each type is appended as a single character, so type 0 is a section header, 1 a game, 2 a
     * live room, 3 an anchor and 4 a video, as the asserts below read them.
     */
    private static String types(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            s.append(list.getAdapter().getItemViewType(i));
        }
        return s.toString();
    }

    private static View row(RecyclerView list, int position, int id) {
        // Scrolling comes first because findViewHolderForAdapterPosition only finds rows that are
        // laid out. An id of 0 returns the whole row.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    /** Drags the list's end up by far more than the refresh height and lets go. */
    private static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        // The move from 400 to 380 starts the drag. The move to -200 goes 600 px beyond the start,
        // and the release happens at that point.
        float[] ys = {400, 380, -200, -200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
        }
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void allTabListsEachTypeFromTheServer() throws Exception {
        Store.Account up = store.addUser("13900000101", "123456", "王者小明");
        store.addLive(up, "王者上分", "2", true, 10);
        store.addVideo(up, "1", "随便看看", 1, 1);
        open("王者");
        // game 王者荣耀; the lives of 阿狸 (a 王者荣耀 room) and 王者小明; the anchor 王者小明; the two 王者荣耀
        // videos and his own
        RecyclerView all = rows(FragmentAll.class, 10);
        // The layout is a game row, then a header and 2 live rooms, a header and 1 anchor, a
        // header and 3 videos: 10 rows in all.
        assertEquals("1" + "022" + "03" + "0444", types(all));
        assertEquals("相关直播2", ((TextView) row(all, 1, 0)).getText().toString());
        assertEquals("王者小明", ((TextView) row(all, 5, R.id.tv_anchor_name)).getText().toString());
    }

    @Test
    public void typeTabPagesUntilTheServerSaysLast() throws Exception {
        for (int i = 0; i < 12; i++) {
            // Phones end in 10 through 21, so they are unique. isUp = 1 makes each user show in
            // the anchor results.
            store.addUser("139000002" + (10 + i), "123456", "翻页主播" + i).isUp = 1;
        }
        open("翻页主播");
        activity.switchTab(2, false);
        // One count header plus a first page of 10 anchors.
        RecyclerView anchors = rows(FragmentAnchor.class, 1 + 10);
        assertEquals("为您找到12个相关主播", ((TextView) row(anchors, 0, 0)).getText().toString());
        // Scrolling to the last row puts the list at its end, so the drag that follows counts as a
        // pull up.
        row(anchors, 10, 0);
        pullUp((View) anchors.getParent());
        // The second page adds the remaining 2 anchors: 1 + 12 rows.
        rows(FragmentAnchor.class, 1 + 12);
        row(anchors, 12, 0);
        pullUp((View) anchors.getParent());
        // The third pull returns no rows, so the count stays at 13 and only the no-more toast
        // appears.
        settle();
        assertEquals(13, anchors.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.search_no_more), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noResultShowsTheEmptyState() throws Exception {
        open("没有这种东西");
        final View status = list(FragmentAll.class).getRootView().findViewById(R.id.llStatusView);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(activity.getString(R.string.status_empty),
                ((TextView) status.findViewById(R.id.tvStatusMsg)).getText().toString());
        assertEquals(0, list(FragmentAll.class).getAdapter().getItemCount());
    }

    @Test
    public void aRetryAfterANetworkErrorShowsTheRowsAlone() throws Exception {
        String host = API.HOST;
        // Requests to the closed host fail, which brings up the retry view. The real host is put
        // back before the retry is tapped.
        API.HOST = closedHost();
        open("阿狸");
        View page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentAll) page = f.getView();
        }
        final View retry = page.findViewById(R.id.tvRefresh);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return retry.isShown();
            }
        });
        API.HOST = host;
        tap(retry);
        // After the retry the 6 rows show while both the retry view and the status view are
        // hidden.
        rows(FragmentAll.class, 6);
        assertFalse(retry.isShown());
        assertFalse(page.findViewById(R.id.llStatusView).isShown());
    }

    @Test
    public void aNewSearchShowsNoRowsOfASectionItLacks() throws Exception {
        open("阿狸");
        final RecyclerView all = rows(FragmentAll.class, 6);
        // Searching again in the same fragment has to drop the anchor section that the previous
        // keyword produced.
        fragment(FragmentAll.class).setKeyword("我的世界");
        fragment(FragmentAll.class).requestSearch(true);
        // the game, its live room and its two videos; no anchor is named so
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The expected layout is the game, a header and its room, then a header and its
                // two videos, with no "03" anchor section.
                return "102044".equals(types(all));
            }
        });
    }

    @Test
    public void aRetryAfterALaterPageFailedShowsTheFirstPageAgain() throws Exception {
        for (int i = 0; i < 12; i++) {
            // Each anchor also gets one video, so both the anchor tab and the video tab have a
            // second page to fail on.
            Store.Account up = store.addUser("139000004" + (10 + i), "123456", "重试主播" + i);
            up.isUp = 1;
            store.addVideo(up, "1", "重试视频" + i, 1, 1);
        }
        open("重试主播");
        activity.switchTab(2, false);
        retryAfterTheSecondPageFailed(FragmentAnchor.class);
        activity.switchTab(3, false);
        retryAfterTheSecondPageFailed(FragmentVideo.class);
    }

    /** The second page fails to load; a retry then shows the head row and the first page. */
    private void retryAfterTheSecondPageFailed(Class<? extends Fragment> page) throws Exception {
        // First page: a header plus 10 rows. Scrolling to row 10 puts the list at its end before
        // the failing pull.
        RecyclerView list = rows(page, 1 + 10);
        row(list, 10, 0);
        String host = API.HOST;
        API.HOST = closedHost();
        pullUp((View) list.getParent());
        final View retry = fragment(page).getView().findViewById(R.id.tvRefresh);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return retry.isShown();
            }
        });
        API.HOST = host;
        tap(retry);
        // The retry reloads the first page, so the count returns to 1 + 10 instead of reaching 13.
        rows(page, 1 + 10);
    }

    @Test
    public void followOnOneTabShowsOnTheOther() throws Exception {
        final Store.Account viewer = store.addUser("13900000300", "123456", "看客");
        final Store.Account fox = store.byNickname("阿狸");
        // A logged-in viewer can follow. Without a login, the follow tap opens LoginActivity, as
        // the last test shows.
        login(viewer);
        open("阿狸");
        RecyclerView all = rows(FragmentAll.class, 6);
        activity.switchTab(2, false);
        // The anchor tab shows its header and 阿狸.
        RecyclerView anchors = rows(FragmentAnchor.class, 2);
        tap(row(anchors, 1, R.id.tvAnchorAttentionState));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the server took it and its answer came back to the tab
                return viewer.follows.contains(fox.id)
                        && "已关注".equals(((TextView) row(anchors, 1, R.id.tvAnchorAttentionState)).getText().toString());
            }
        });
        // The All tab's row 3 is the same anchor and shows the follow without being tapped itself.
        assertEquals("已关注", ((TextView) row(all, 3, R.id.tvAnchorAttentionState)).getText().toString());

        activity.switchTab(0, false);
        tap(row(all, 3, R.id.tvAnchorAttentionState));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !viewer.follows.contains(fox.id)
                        && "关注".equals(((TextView) row(all, 3, R.id.tvAnchorAttentionState)).getText().toString());
            }
        });
        assertEquals("关注", ((TextView) row(anchors, 1, R.id.tvAnchorAttentionState)).getText().toString());
    }

    @Test
    public void tapsOpenTheRoomTheVideoTheGameOrTheTab() throws Exception {
        // A game whose name contains 阿狸 adds a game row first, so the All tab has 7 rows: game,
        // then a header and a row for each of live, anchor and video.
        store.addGame("9", "阿狸的游戏");
        Store.Account fox = store.byNickname("阿狸");
        Store.Video video = null;
        // Keeps the last of 阿狸's videos that the loop visits.
        for (Store.Video v : store.videos.values()) {
            if (v.anchorId.equals(fox.id)) {
                video = v;
            }
        }
        open("阿狸");
        RecyclerView all = rows(FragmentAll.class, 7);
        tap(row(all, 0, 0));
        assertEquals("9", nextStarted().getStringExtra("gameId"));
        tap(row(all, 2, 0));
        assertRoom(fox.id);
        tap(row(all, 4, R.id.llAnchorItem));
        assertRoom(fox.id);
        tap(row(all, 6, 0));
        assertVideo(video);
        // No one is logged in, so the follow button opens the login screen.
        tap(row(all, 4, R.id.tvAnchorAttentionState));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Tapping the anchor section header switches the pager to tab 2.
        tap(row(all, 3, 0));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpSearchContent);
        assertEquals(2, pager.getCurrentItem());
        // The live tab and the video tab each hold a header plus one row.
        tap(row(rows(FragmentLive.class, 2), 1, R.id.llLivePlayItem));
        assertRoom(fox.id);
        tap(row(rows(FragmentVideo.class, 2), 1, R.id.llVideoItem));
        assertVideo(video);
    }

    private void assertRoom(String id) {
        Intent intent = nextStarted();
        assertEquals(LiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
    }

    /**
     * The video screen gets both the video id and its rtmp address from the tapped row.
     */
    private void assertVideo(Store.Video video) {
        Intent intent = nextStarted();
        assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video.id, intent.getStringExtra("videoId"));
        assertEquals(video.rtmp, intent.getStringExtra("rtmp"));
    }
}
