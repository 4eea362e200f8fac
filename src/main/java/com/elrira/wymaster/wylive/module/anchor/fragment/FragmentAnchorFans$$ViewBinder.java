/*
 * Binds FragmentAnchorFans's views. It runs the base fragment binder first, then stores the
 * PullToRefreshListView with id fragmentFannsList in the pullToRefreshListView field. The inner
 * ListView is not bound here; the fragment gets it later through getRefreshableView.
 */
package com.elrira.wymaster.wylive.module.anchor.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment$$ViewBinder;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshListView;

public class FragmentAnchorFans$$ViewBinder<T extends FragmentAnchorFans> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder(target, finder, source);
    }

    protected static class InnerUnbinder<T extends FragmentAnchorFans> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target, Finder finder, Object source) {
            // The base bindings are made before this subclass's field is filled.
            super(target, finder, source);

            target.pullToRefreshListView = finder.findRequiredViewAsType(source, R.id.fragmentFannsList, "field 'pullToRefreshListView'", PullToRefreshListView.class);
        }
    }
}
