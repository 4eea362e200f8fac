/*
 * Shows search results for one keyword in a four-page ViewPager, with a row of four tab views kept
 * in step with it. The keyword is read from the intent before super.onCreate. Fragments restored
 * during that call are attached right away and receive it in onAttachFragment. Tapping a tab moves
 * the pager, and a page change marks the matching tab as selected. The all and anchor fragments
 * report follow changes to this activity. onSubscribeChanged then pushes each change into the
 * other of the two fragments it keeps in fields.
 */
package com.elrira.wymaster.wylive.module.search.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.common.FragmentPagerAdapter;
import com.elrira.wymaster.wylive.module.search.ui.fragment.FragmentAll;
import com.elrira.wymaster.wylive.module.search.ui.fragment.FragmentAnchor;
import com.elrira.wymaster.wylive.module.search.ui.fragment.FragmentLive;
import com.elrira.wymaster.wylive.module.search.ui.fragment.FragmentVideo;
import com.elrira.wymaster.wylive.module.search.ui.listener.SearchSubscribeListener;

/**
 * Results for the extra "keyword" in four tabs: 0 all, 1 live, 2 anchors, 3 videos. Each page gets
 * the keyword before its view is made (also when the system brings pages back); a follow changed on
 * the all tab or the anchor tab is mirrored into the other one.
 */
@LayoutId(R.layout.activity_search_content)
public class SearchContentActivity extends BaseAppCompatActivity implements SearchSubscribeListener {
    /**
     * Tab view ids in page order. An index here is also the pager position, so this order must
     * match the order of the addTab calls.
     */
    private static final int[] TABS = {R.id.tvTabAll, R.id.tvTabLive, R.id.tvTabAnchor, R.id.tvTabVideo};
    private ViewPager vpSearchContent;
    private String keyword;
    private FragmentAll fragmentAll;
    private FragmentAnchor fragmentAnchor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because restored fragments attach inside that call and
        // are given the keyword in onAttachFragment. It is null when the intent has no such extra.
        keyword = getIntent().getStringExtra("keyword");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(keyword);
        // The order of these addTab calls fixes pages 0 to 3, which TABS, switchTab and selectTab
        // all index by.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(this);
        adapter.addTab(FragmentAll.class, null);
        adapter.addTab(FragmentLive.class, null);
        adapter.addTab(FragmentAnchor.class, null);
        adapter.addTab(FragmentVideo.class, null);
        vpSearchContent = findViewById(R.id.vpSearchContent);
        // All four pages stay, so a follow can be mirrored into a page that is not shown.
        vpSearchContent.setOffscreenPageLimit(TABS.length - 1);
        vpSearchContent.setAdapter(adapter);
        vpSearchContent.addOnPageChangeListener(new TabChangeListener(this));
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setOnClickListener(new TabClickListener(this, i));
        }
        // The pager starts on page 0, so the first tab is marked selected to match.
        selectTab(0);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof FragmentAll) {
            fragmentAll = (FragmentAll) fragment;
            fragmentAll.setKeyword(keyword);
            fragmentAll.setSubscribeListener(this);
        } else if (fragment instanceof FragmentLive) {
            ((FragmentLive) fragment).setKeyword(keyword);
        } else if (fragment instanceof FragmentAnchor) {
            fragmentAnchor = (FragmentAnchor) fragment;
            fragmentAnchor.setKeyword(keyword);
            fragmentAnchor.setSubscribeListener(this);
        } else if (fragment instanceof FragmentVideo) {
            ((FragmentVideo) fragment).setKeyword(keyword);
        }
    }

    /** 1 live, 2 anchors, 3 videos (0 all). */
    public void switchTab(int index, boolean smoothScroll) {
        // When the page actually changes, TabChangeListener then moves the tab highlight.
        vpSearchContent.setCurrentItem(index, smoothScroll);
    }

    /**
     * Leaves exactly one tab view selected, the one at index, and clears all the others.
     */
    private void selectTab(int index) {
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(i == index);
        }
    }

    @Override
    public void onSubscribeChanged(String anchorId, int source) {
        // A change from source 0 came from the all tab, so the anchor tab is updated. Any other
        // source is treated as the anchor tab, so the all tab is updated.
        if (source == 0) {
            fragmentAnchor.updateSubscribeState(anchorId);
        } else {
            fragmentAll.updateAnchorSubscribe(anchorId);
        }
    }

    /**
     * Keeps the tab highlight right for swipes as well as taps, since both end in onPageSelected.
     */
    static class TabChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final SearchContentActivity activity;

        TabChangeListener(SearchContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            activity.selectTab(position);
        }
    }

    /**
     * Holds the pager position of its one tab view.
     */
    static class TabClickListener implements View.OnClickListener {
        private final SearchContentActivity activity;
        private final int index;

        TabClickListener(SearchContentActivity activity, int index) {
            this.activity = activity;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            activity.switchTab(index, true);
        }
    }
}
