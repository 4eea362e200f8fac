/*
 * Connects FragmentRankingContentWeek's ranking list to its layout. bind creates an InnerUnbinder,
 * whose constructor runs the base binder for the inherited fields before looking up the list view.
 */
package com.elrira.wymaster.wylive.module.live.fragment;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment$$ViewBinder;

public class FragmentRankingContentWeek$$ViewBinder<T extends FragmentRankingContentWeek> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new FragmentRankingContentWeek$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FragmentRankingContentWeek> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {

    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // This lookup is required: the layout must contain a prRanking view of type ListView, or
      // binding fails rather than leaving lvRanking null.
      target.lvRanking = finder.findRequiredViewAsType(source, R.id.prRanking, "field 'lvRanking'", ListView.class);
    }

  }
}
