/*
 * Binds FragmentAll's pull-to-refresh list and refresh label after the base fragment bindings, and
 * routes taps on the label to the fragment's onClick.
 */
package com.elrira.wymaster.wylive.module.search.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment$$ViewBinder;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;

public class FragmentAll$$ViewBinder<T extends FragmentAll> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  protected static class ViewBinding<T extends FragmentAll> extends BaseFragment$$ViewBinder.BaseBinding<T> {
    private View refreshView;

    protected ViewBinding(T target, Finder finder, Object source) {
      // The superclass constructor runs first with the same finder and source, so the base
      // bindings exist before these.
      super(target, finder, source);

      target.prrvSearch = finder.findRequiredViewAsType(source, R.id.prrvSearch, "field 'prrvSearch'", PullToRefreshRecyclerView.class);

      View view;
      // The same view is stored in the tvRefresh field and given the click listener, so a missing
      // tvRefresh id makes both fail at once.
      view = finder.findRequiredView(source, R.id.tvRefresh, "field 'tvRefresh' and method 'onClick'");
      target.tvRefresh = finder.castView(view, R.id.tvRefresh, "field 'tvRefresh'");
      refreshView = view;
      // The debouncing listener filters rapid repeated taps before calling target.onClick, so a
      // quick double tap triggers onClick only once.
      refreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
          });
    }
  }
}
