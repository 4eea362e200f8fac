/*
 * Pager adapter backed by a list of fragment instances, tied to the activity's support
 * FragmentManager.
 */
package com.elrira.wymaster.wylive.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages made once from their classes, in the order added. getItem returns that same instance, so
 * callers may cast it and talk to the page.
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	private final FragmentActivity activity;
	private final List<Fragment> fragments = new ArrayList<>();

	public FragmentPagerAdapter(FragmentActivity activity) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
	}

	public void addTab(Class<? extends Fragment> cls, Bundle args) {
		// Fragment.instantiate builds the page from its class name and sets args as its arguments.
		// The class needs a public no-arg constructor.
		fragments.add(Fragment.instantiate(activity, cls.getName(), args));
		// Tells the pager that the count has grown, so a tab added after setAdapter appears.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
