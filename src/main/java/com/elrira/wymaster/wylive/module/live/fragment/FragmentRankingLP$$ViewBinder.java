/*
 * Binds FragmentRankingLP's pager and its two tab labels, and sends clicks on both labels to the
 * fragment's onClick. Each label is looked up once as a plain View, cast to TextView for its
 * field, and then given the click listener. The pager is required and must be a ViewPager. The
 * labels must exist, and the cast fails if either one is not a TextView.
 */
package com.elrira.wymaster.wylive.module.live.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment$$ViewBinder;

public class FragmentRankingLP$$ViewBinder<T extends FragmentRankingLP> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new FragmentRankingLP$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FragmentRankingLP> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * These keep the two label views that received click listeners, one field per label.
     */
    private View viewRankingWeek;

    private View viewRankingTotal;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.vpRanking = finder.findRequiredViewAsType(source, R.id.vp_ranking, "field 'vpRanking'", ViewPager.class);
      View view;
      // The description names both the field and the method, so a missing view reports everything
      // that depended on it.
      view = finder.findRequiredView(source, R.id.tv_ranking_week, "field 'tvRankingWeek' and method 'onClick'");
      target.tvRankingWeek = (TextView) finder.castView(view, R.id.tv_ranking_week, "field 'tvRankingWeek'");
      viewRankingWeek = view;
      // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap on a
      // label reaches onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // This works the same as the week label, with the total label's id and field.
      view = finder.findRequiredView(source, R.id.tv_ranking_total, "field 'tvRankingTotal' and method 'onClick'");
      target.tvRankingTotal = (TextView) finder.castView(view, R.id.tv_ranking_total, "field 'tvRankingTotal'");
      viewRankingTotal = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

  }
}
