/*
 * Supplies a new RecyclerView, created from the context only, as the view PullToRefreshBase
 * scrolls and pulls. The XML attributes are not applied to it.
 */
package com.elrira.wymaster.wylive.widget.pullToRefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A RecyclerView with pull-to-refresh; its layout manager is set by the screen. */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }
}
