/*
 * Hosts the weekly and total ranking tabs in a ViewPager, with two labels acting as the tab bar.
 * initViews sets nothing up. setUpUserId must be called after the views are bound; it creates the
 * pager adapter, adds both tabs with their arguments and listens for page changes. Label clicks
 * and swipes both go through changeSelected, which asks the tab at that position to reload, moves
 * the pager and swaps the label styles.
 */
package com.elrira.wymaster.wylive.module.live.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.base.BaseFragment;
import com.elrira.wymaster.wylive.common.FragmentPagerAdapter;

@LayoutId(R.layout.fragment_rankinglp)
public class FragmentRankingLP extends BaseFragment {

	@BindView(R.id.tv_ranking_week)
	TextView tvRankingWeek;
	@BindView(R.id.tv_ranking_total)
	TextView tvRankingTotal;
	@BindView(R.id.vp_ranking)
	ViewPager vpRanking;

	FragmentPagerAdapter mPagerAdapter;

	@Override
	protected void initViews(View view, Bundle savedInstanceState) {
	}

	/**
	 * Example: setUpUserId(42) gives both tabs upUserId "42". The week tab becomes page 0 and the
	 * total tab page 1, which is the order changeSelected and onClick rely on.
	 */
	public void setUpUserId(int upUserId) {
		mPagerAdapter = new FragmentPagerAdapter(getActivity());
		// type "1" is the weekly ranking, type "2" the total ranking
		Bundle weekArgs = new Bundle();
		weekArgs.putString("upUserId", "" + upUserId);
		weekArgs.putString("type", "1");
		mPagerAdapter.addTab(FragmentRankingContentWeek.class, weekArgs);
		Bundle totalArgs = new Bundle();
		totalArgs.putString("upUserId", "" + upUserId);
		totalArgs.putString("type", "2");
		mPagerAdapter.addTab(FragmentRankingContentTotal.class, totalArgs);
		vpRanking.setAdapter(mPagerAdapter);
		vpRanking.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				changeSelected(position);
			}
		});
	}

	@OnClick
	public void onClick(View view) {
		// Ids other than the two labels fall through without any effect.
		switch (view.getId()) {
		case R.id.tv_ranking_week:
			changeSelected(0);
			break;
		case R.id.tv_ranking_total:
			changeSelected(1);
			break;
		}

	}

	private void changeSelected(int position) {
		// Before setUpUserId runs there is no adapter, so a click only moves the pager and
		// restyles the labels. The cast holds because both tab classes implement RefreshCallback.
		if (mPagerAdapter != null) {
			((RefreshCallback) mPagerAdapter.getItem(position)).refresh();
		}
		vpRanking.setCurrentItem(position, true);
		// Position 0 highlights the week label, and any other position highlights the total label.
		// For example, a swipe to page 1 gives the total label the selected background and white
		// text.
		if (position == 0) {
			tvRankingWeek.setBackgroundResource(R.drawable.bg_anchor_selected);
			tvRankingTotal
					.setBackgroundResource(R.drawable.bg_game_unselected);
			tvRankingWeek.setTextColor(mActivity.getResources().getColor(
					R.color.white));
			tvRankingTotal.setTextColor(mActivity.getResources().getColor(
					R.color.bar_text_selected));
		} else {
			tvRankingWeek.setBackgroundResource(R.drawable.bg_anchor_unselected);
			tvRankingTotal.setBackgroundResource(R.drawable.bg_game_selected);
			tvRankingWeek.setTextColor(mActivity.getResources().getColor(
					R.color.bar_text_selected));
			tvRankingTotal.setTextColor(mActivity.getResources().getColor(
					R.color.white));
		}
	}

	/**
	 * Lets changeSelected reload a tab without knowing which class the tab is.
	 */
	public interface RefreshCallback {
		public void refresh();
	}

}
