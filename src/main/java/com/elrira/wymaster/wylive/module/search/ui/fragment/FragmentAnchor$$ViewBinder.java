/*
 * Connects FragmentAnchor to its layout after the base binding runs. It looks up the
 * pull-to-refresh list and the refresh text view and stores them in the fragment's package-visible
 * fields. Taps on the refresh view go to the fragment's onClick through a debouncing listener.
 */
package com.elrira.wymaster.wylive.module.search.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment$$ViewBinder;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;
import butterknife.internal.DebouncingOnClickListener;

public class FragmentAnchor$$ViewBinder<T extends FragmentAnchor> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    protected static class Binding<T extends FragmentAnchor> extends BaseFragment$$ViewBinder.BaseBinding<T> {
        private View refreshView;

        protected Binding(final T target, Finder finder, Object source) {
            super(target, finder, source);
            // findRequiredViewAsType throws instead of returning null when the id is missing or
            // the view has another type, so prrvSearch is set whenever binding completes.
            target.prrvSearch = finder.findRequiredViewAsType(source, R.id.prrvSearch, "field 'prrvSearch'", PullToRefreshRecyclerView.class);
            View view;
            view = finder.findRequiredView(source, R.id.tvRefresh, "field 'tvRefresh' and method 'onClick'");
            target.tvRefresh = finder.castView(view, R.id.tvRefresh, "field 'tvRefresh'");
            refreshView = view;
            // Debouncing keeps a burst of taps from starting several reloads at once.
            view.setOnClickListener(new AnchorClickListener(this, target));

        }
    }

    /** A tap on tvRefresh goes to the fragment's onClick. */
    static class AnchorClickListener extends DebouncingOnClickListener {
        private final FragmentAnchor target;

        AnchorClickListener(Binding<?> binding, FragmentAnchor target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            target.onClick(v);
        }
    }
}
