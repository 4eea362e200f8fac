/*
 * Subclass of the app's FragmentPagerAdapter that only adds addFragment. addFragment forwards to
 * addTab; everything else is inherited unchanged.
 */
package com.elrira.wymaster.wylive.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * FragmentPagerAdapter under the name its other callers use.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	public FragmentAdapter(FragmentActivity activity) {
		super(activity);
	}

	public void addFragment(Class<? extends Fragment> cls, Bundle args) {
		addTab(cls, args);
	}
}
