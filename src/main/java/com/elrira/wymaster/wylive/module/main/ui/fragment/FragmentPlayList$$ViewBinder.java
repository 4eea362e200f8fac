/*
 * Binds FragmentPlayList's refreshable list, retry label and toolbar after the base binding has
 * run; prrvLivePlay and tvRefresh must exist in the layout, or the lookup throws.
 */
package com.elrira.wymaster.wylive.module.main.ui.fragment;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment$$ViewBinder;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;

public class FragmentPlayList$$ViewBinder<T extends FragmentPlayList> extends BaseFragment$$ViewBinder<T> {

    @Override
    public Unbinder bind(butterknife.internal.Finder finder, final T target, Object source) {
        return new PlayListBinding<>(target, finder, source);
    }

    protected static class PlayListBinding<T extends FragmentPlayList> extends BaseBinding<T> {

        protected PlayListBinding(final T target, butterknife.internal.Finder finder, Object source) {
            super(target, finder, source);
            target.prrvLivePlay = finder.findRequiredViewAsType(source, R.id.prrvLivePlay, "field 'prrvLivePlay'", PullToRefreshRecyclerView.class);
            target.tvRefresh = finder.findRequiredViewAsType(source, R.id.tvRefresh, "field 'tvRefresh'", TextView.class);
            // findOptionalViewAsType leaves rlToolbar null when the layout has no rl_toolbar,
            // instead of throwing.
            target.rlToolbar = finder.findOptionalViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
        }
    }
}
