/*
 * Connects FragmentGameVideoListHot to its layout views for ButterKnife: bind builds a
 * HotVideoListBinder for the target and source and returns it as the Unbinder. The binder defines
 * no unbind of its own, so releasing the bindings is left to what BaseBinding provides.
 */
package com.elrira.wymaster.wylive.module.game.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment$$ViewBinder;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;

public class FragmentGameVideoListHot$$ViewBinder<T extends FragmentGameVideoListHot> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FragmentGameVideoListHot$$ViewBinder.HotVideoListBinder<>(target, finder, source);
    }

    /**
     * The quoted field name is what ButterKnife puts in the error it throws when the required view
     * is absent from source.
     */
    protected static class HotVideoListBinder<T extends FragmentGameVideoListHot> extends BaseFragment$$ViewBinder.BaseBinding<T> {
        protected HotVideoListBinder(T target, Finder finder, Object source) {
            super(target, finder, source);
            // Fills prrvLivePlay, the only field this fragment binds, from the prrvLivePlay
            // view after the base binding runs.
            target.prrvLivePlay = finder.findRequiredViewAsType(source, R.id.prrvLivePlay, "field \'prrvLivePlay\'", PullToRefreshRecyclerView.class);
        }
    }
}
