/*
 * Builds a three-page ViewPager for one game and keeps the three tab labels in step with it. A tab
 * click moves the pager, and a page change marks the matching tab selected. TABS and the addTab
 * calls must stay in the same order, since both are indexed by position.
 */
package com.elrira.wymaster.wylive.module.game.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.common.FragmentPagerAdapter;
import com.elrira.wymaster.wylive.module.game.fragment.FragmentGameVideoListHot;
import com.elrira.wymaster.wylive.module.game.fragment.FragmentGameVideoListNew;
import com.elrira.wymaster.wylive.module.main.ui.fragment.FragmentPlayList;

/**
 * One game's page, for the extra "gameId": its live rooms (FragmentPlayList reads the gameId from
 * this intent), its hot videos and its new videos (list type "1" and "2").
 */
@LayoutId(R.layout.activity_game_main)
public class GameMainActivity extends BaseAppCompatActivity {
    /**
     * Index i of this array is pager page i; adding a page means adding its tab id at the same
     * place.
     */
    private static final int[] TABS = {R.id.tvTabGameLive, R.id.tvTabGameHot, R.id.tvTabGameNew};
    private ViewPager vpGame;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // gameId is null if the extra is missing, and is passed on to both video lists unchanged.
        String gameId = getIntent().getStringExtra("gameId");
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(this);
        adapter.addTab(FragmentPlayList.class, null);
        adapter.addTab(FragmentGameVideoListHot.class, videoListArgs(gameId, "1"));
        // Each video list gets its own Bundle carrying the same gameId and a different type.
        adapter.addTab(FragmentGameVideoListNew.class, videoListArgs(gameId, "2"));
        vpGame = findViewById(R.id.vpGame);
        vpGame.setAdapter(adapter);
        // Swipes reach selectTab through TabChangeListener. Taps go through TabClickListener,
        // which only moves the pager and leaves the highlight to the page-change callback.
        vpGame.addOnPageChangeListener(new TabChangeListener(this));
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setOnClickListener(new TabClickListener(this, i));
        }
        // onPageSelected does not fire for the first page shown, so the first tab is highlighted
        // here.
        selectTab(0);
    }

    private static Bundle videoListArgs(String gameId, String type) {
        Bundle args = new Bundle();
        args.putString("gameId", gameId);
        args.putString("type", type);
        return args;
    }

    private void selectTab(int index) {
        for (int i = 0; i < TABS.length; i++) {
            // Exactly one tab ends up selected; an index outside 0 to 2 clears all three.
            findViewById(TABS[i]).setSelected(i == index);
        }
    }

    /**
     * Static, so it reaches the activity only through this field, which it needs for selectTab.
     */
    static class TabChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final GameMainActivity activity;

        TabChangeListener(GameMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            activity.selectTab(position);
        }
    }

    static class TabClickListener implements View.OnClickListener {
        private final GameMainActivity activity;
        private final int index;

        TabClickListener(GameMainActivity activity, int index) {
            this.activity = activity;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Smooth scroll; the tab highlight then follows from onPageSelected.
            activity.vpGame.setCurrentItem(index, true);
        }
    }
}
