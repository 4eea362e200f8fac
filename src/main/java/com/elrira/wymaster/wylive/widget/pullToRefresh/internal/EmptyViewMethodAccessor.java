/*
 * Exposes a way to set an empty view without the wrapping view's own handling.
 */
package com.elrira.wymaster.wylive.widget.pullToRefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);
	
}
