/*
 * Drives GameMainActivity under Robolectric against the data of the Store that AnchorFixture.start
 * returns, opening the page with a gameId extra. The helpers find a fragment of a given class
 * whose view exists, take the RecyclerView inside its pull-to-refresh widget, and wait until the
 * adapter holds a given count. title then reads the text of one laid-out row. The tests cover the
 * ordering of the hot and new tabs, a row tap that starts PlayVideoActivity, a failed page that
 * loads on the next pull, and a pull that replaces the empty view.
 */
package com.elrira.wymaster.wylive.module.game.activity;

import static com.elrira.wymaster.wylive.module.anchor.AnchorFixture.await;
import static com.elrira.wymaster.wylive.module.anchor.AnchorFixture.closedHost;
import static com.elrira.wymaster.wylive.module.anchor.AnchorFixture.start;
import static com.elrira.wymaster.wylive.module.anchor.AnchorFixture.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.module.game.fragment.FragmentGameVideoListHot;
import com.elrira.wymaster.wylive.module.game.fragment.FragmentGameVideoListNew;
import com.elrira.wymaster.wylive.module.live.PlayVideoActivity;
import com.elrira.wymaster.wylive.module.main.ui.fragment.FragmentPlayList;
import com.elrira.wymaster.wylive.standin.Store;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/** A game's page as the all-search tab opens it: extra gameId. */
@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {
    private GameMainActivity activity;

    /** Waits until the page's list holds count rows and lays them out. */
    private RecyclerView rows(Class<? extends Fragment> page, final int count) throws Exception {
        // The list fills asynchronously, so the check polls. A missing fragment view, list or
        // adapter counts as not ready yet rather than failing.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = list(page);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
        // A matching count is not enough, because findViewHolderForAdapterPosition returns a
        // holder only for laid-out rows. The main looper is advanced 500 ms of virtual time before
        // the list is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return list(page);
    }

    private RecyclerView list(Class<? extends Fragment> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                // The first matching fragment with a view wins. Every tab's layout must hold its
                // list under prrvLivePlay, whose refreshable view is the RecyclerView.
                return ((PullToRefreshBase<RecyclerView>) f.getView().findViewById(R.id.prrvLivePlay)).getRefreshableView();
            }
        }
        return null;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvVideoTitle)).getText().toString();
    }

    @Test
    public void listsTheGamesLivesAndItsHotAndNewVideos() throws Exception {
        Store store = start();
        activity = Robolectric.buildActivity(GameMainActivity.class, new Intent().putExtra("gameId", "2")).setup().get();
        // of game 2 only 阿狸's room is live; hot is by plays, new is latest first
        rows(FragmentPlayList.class, 1);
        RecyclerView hot = rows(FragmentGameVideoListHot.class, 2);
        assertEquals("国服韩信第一视角", title(hot, 0));
        assertEquals("貂蝉连招教学", title(hot, 1));
        // The new tab's list is looked up only after the tap, because its fragment may not have a
        // view before the switch.
        tap(activity.findViewById(R.id.tvTabGameNew));
        RecyclerView latest = rows(FragmentGameVideoListNew.class, 2);
        assertEquals("貂蝉连招教学", title(latest, 0));
        assertEquals("国服韩信第一视角", title(latest, 1));

        // Position 1 of the new tab is the older video. The loop finds its Store record by title
        // so the intent's videoId and rtmp extras can be compared with it.
        tap(latest.findViewHolderForAdapterPosition(1).itemView);
        Store.Video video = null;
        for (Store.Video v : store.videos.values()) {
            if (v.title.equals("国服韩信第一视角")) {
                video = v;
            }
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video.id, intent.getStringExtra("videoId"));
        assertEquals(video.rtmp, intent.getStringExtra("rtmp"));
    }

    /** Drags the list's end up by far more than the refresh height and lets go. */
    private static void pullUp(RecyclerView list) {
        // Scrolling to the last row first makes the drag start at the list's end, where a drag
        // upward counts as a pull.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // The y value falls from 400 to -200, a drag of 600 px upward. The four events share
        // downTime t, are 1 ms apart, and go to the pull-to-refresh parent so that the widget sees
        // the whole gesture.
        float[] ys = {400, 380, -200, -200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            ((View) list.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
        }
    }

    @Test
    public void aPageThatFailedToLoadComesWithTheNextPull() throws Exception {
        Store store = start();
        store.addGame("9", "新游戏");
        // Fourteen videos of the new game get the falling counts 100 - i. The first page shows 12
        // of them, which leaves 2 for the next page.
        for (int i = 0; i < 14; i++) {
            store.addVideo(store.byNickname("阿狸"), "9", "新游戏第" + i + "集", 100 - i, 1);
        }
        activity = Robolectric.buildActivity(GameMainActivity.class, new Intent().putExtra("gameId", "9")).setup().get();
        final RecyclerView hot = rows(FragmentGameVideoListHot.class, 12);
        // API.HOST is static and used by later requests and tests, so it is saved here and put
        // back before the second pull. Until then, requests go to closedHost.
        String host = API.HOST;
        API.HOST = closedHost();
        pullUp(hot);
        // Child 2 of the pull-to-refresh widget is read as the footer. The wait ends when its
        // height drops back to 0.
        final View footer = ((ViewGroup) hot.getParent()).getChildAt(2);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the failed answer closed the footer again
                return footer.getLayoutParams().height == 0;
            }
        });
        API.HOST = host;
        pullUp(hot);
        // Fourteen rows show that the page whose request failed was asked for again rather than
        // skipped.
        rows(FragmentGameVideoListHot.class, 14);
    }

    @Test
    public void rowsOfAPullReplaceTheEmptyView() throws Exception {
        Store store = start();
        store.addGame("9", "新游戏");
        activity = Robolectric.buildActivity(GameMainActivity.class, new Intent().putExtra("gameId", "9")).setup().get();
        // A game with no videos gives zero rows. The status view llStatusView is looked up two
        // parents above the list.
        final RecyclerView hot = rows(FragmentGameVideoListHot.class, 0);
        final View empty = ((View) hot.getParent().getParent()).findViewById(R.id.llStatusView);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.isShown();
            }
        });
        // The video is added only after the empty view shows, so only the pull below can bring it
        // in.
        store.addVideo(store.byNickname("阿狸"), "9", "新游戏首发", 1, 1);
        // pulls the list's top down by far more than the refresh height and lets go
        long t = SystemClock.uptimeMillis();
        // The y value rises from 100 to 700, a drag of 600 px downward from the list's top.
        float[] ys = {100, 120, 700, 700};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            ((View) hot.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
        }
        assertEquals("新游戏首发", title(rows(FragmentGameVideoListHot.class, 1), 0));
        // isShown is false when the view or any of its ancestors is not visible, so a hidden empty
        // view passes.
        assertFalse(empty.isShown());
    }
}
