/*
 * Lets a pull-to-refresh loading header or footer be customised from outside: its pull, release
 * and refreshing labels, its icon and its last-updated text.
 */
package com.elrira.wymaster.wylive.widget.pullToRefresh;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setLoadingDrawable(Drawable imageDrawable);
	
	/**
	 * 设置最后更新时间的label
	 * @param lastUpdatedLabel
	 */
	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

}
