/*
 * Fills FragmentVideo's prrvSearch and tvRefresh fields from the layout after the base binding. A
 * tap on tvRefresh calls FragmentVideo.onClick through a debouncing listener.
 */
package com.elrira.wymaster.wylive.module.search.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment$$ViewBinder;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;
import butterknife.internal.DebouncingOnClickListener;

public class FragmentVideo$$ViewBinder<T extends FragmentVideo> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends FragmentVideo> extends BaseFragment$$ViewBinder.BaseBinding<T> {
    private View refreshView;

    protected Binding(final T target, Finder finder, Object source) {
      super(target, finder, source);
      // A missing or wrongly typed prrvSearch view throws here rather than leaving the field null.
      target.prrvSearch = finder.findRequiredViewAsType(source, R.id.prrvSearch, "field 'prrvSearch'", PullToRefreshRecyclerView.class);
      View view;
      // The message names both the field and onClick because the same view feeds both.
      view = finder.findRequiredView(source, R.id.tvRefresh, "field 'tvRefresh' and method 'onClick'");
      target.tvRefresh = finder.castView(view, R.id.tvRefresh, "field 'tvRefresh'");
      refreshView = view;
      // Debouncing turns a quick double tap into a single reload.
      view.setOnClickListener(new VideoClickListener(this, target));

    }
  }

  /** A tap on tvRefresh goes to the fragment's onClick. */
  static class VideoClickListener extends DebouncingOnClickListener {
    private final FragmentVideo target;

    VideoClickListener(Binding<?> binding, FragmentVideo target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      // onClick receives the tapped view and acts on its id.
      target.onClick(v);
    }
  }
}
