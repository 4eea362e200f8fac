/*
 * Declares the contract for a page indicator that follows a HackyViewPager's page changes.
 */
package com.elrira.wymaster.wylive.widget;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	public void setViewPager(HackyViewPager view);
}
