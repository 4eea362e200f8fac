/*
 * Ties FragmentGameVideoListNew to its layout views for ButterKnife: bind creates a
 * NewVideoListBinder over target and source and hands it back as the Unbinder. NewVideoListBinder
 * has no unbind of its own, so releasing the bindings rests on what BaseBinding provides.
 */
package com.elrira.wymaster.wylive.module.game.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment$$ViewBinder;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;

public class FragmentGameVideoListNew$$ViewBinder<T extends FragmentGameVideoListNew> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FragmentGameVideoListNew$$ViewBinder.NewVideoListBinder<>(target, finder, source);
    }

    /**
     * ButterKnife uses the quoted field name in the error it throws if source lacks the required
     * view.
     */
    protected static class NewVideoListBinder<T extends FragmentGameVideoListNew> extends BaseFragment$$ViewBinder.BaseBinding<T> {
        protected NewVideoListBinder(T target, Finder finder, Object source) {
            super(target, finder, source);
            // Fills prrvLivePlay from the prrvLivePlay view once the base binding has run. It
            // is the only field bound here.
            target.prrvLivePlay = finder.findRequiredViewAsType(source, R.id.prrvLivePlay, "field \'prrvLivePlay\'", PullToRefreshRecyclerView.class);
        }
    }
}
