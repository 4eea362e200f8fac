/*
 * The ViewPager alone decides the current page. A tab tap only moves the pager, and the pager's
 * page-change callback recolours the tabs, so swipes and taps end in the same state. Page 0 is
 * FragmentPlayList and page 1 is FragmentMineV2, in the order they are added to the adapter. Both
 * selectTab and onClick rely on these indices.
 */
package com.elrira.wymaster.wylive.module.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.common.FragmentPagerAdapter;
import com.elrira.wymaster.wylive.module.main.ui.fragment.FragmentMineV2;
import com.elrira.wymaster.wylive.module.main.ui.fragment.FragmentPlayList;
import com.elrira.wymaster.wylive.module.search.ui.activity.SearchContentActivity;

/**
 * The home screen: the live grid and the "mine" tab as two pages, switched by the tabs at the
 * bottom or by a swipe; the search field on top opens the results for its keyword.
 */
@LayoutId(R.layout.activity_main)
public class MainActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * These views are looked up in initViews and are null until it runs.
     */
    ViewPager vpMain;
    TextView tvTabLive;
    TextView tvTabMine;
    EditText etSearch;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        vpMain = (ViewPager) findViewById(R.id.vpMain);
        tvTabLive = (TextView) findViewById(R.id.tvTabLive);
        tvTabMine = (TextView) findViewById(R.id.tvTabMine);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(this);
        adapter.addTab(FragmentPlayList.class, null);
        adapter.addTab(FragmentMineV2.class, null);
        vpMain.setAdapter(adapter);
        // onPageSelected fires for swipes and for setCurrentItem calls alike, which is why onClick
        // never recolours the tabs itself.
        vpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        tvTabLive.setOnClickListener(this);
        tvTabMine.setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.etSearch);
        findViewById(R.id.tvSearch).setOnClickListener(this);
        // The page listener does not fire for the initial page, so the first tab is coloured here
        // by hand.
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSearch) {
            // The keyword is trimmed and sent even if empty. SearchContentActivity receives it as
            // "keyword".
            startActivity(new Intent(this, SearchContentActivity.class).putExtra("keyword", etSearch.getText().toString().trim()));
        } else {
            // Every other registered view is a tab: tvTabLive goes to page 0, and anything else,
            // meaning tvTabMine, goes to page 1.
            vpMain.setCurrentItem(v == tvTabLive ? 0 : 1);
        }
    }

    private void selectTab(int index) {
        // Index 0 highlights the live tab and index 1 the mine tab. Any other index leaves both in
        // the normal colour.
        int selected = getResources().getColor(R.color.bar_text_selected);
        int normal = getResources().getColor(R.color.main_tab_text);
        tvTabLive.setTextColor(index == 0 ? selected : normal);
        tvTabMine.setTextColor(index == 1 ? selected : normal);
    }
}
