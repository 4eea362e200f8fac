/*
 * Supplies a plain ListView, built from the context alone, as the view PullToRefreshBase places
 * between header and footer. The XML attributes are not passed to it.
 */
package com.elrira.wymaster.wylive.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView with pull-to-refresh. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }
}
