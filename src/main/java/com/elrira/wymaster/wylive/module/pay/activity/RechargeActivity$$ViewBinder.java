/*
 * Binds RechargeActivity's views after the base binder has bound its own. It looks up the package
 * grid, the two action texts, the balance text and the first-recharge row by id, and stores each
 * in the activity's field of the same name. The two action texts also get a debouncing click
 * listener that forwards to the activity's onClick, which then dispatches on the view id.
 */
package com.elrira.wymaster.wylive.module.pay.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> extends BaseAppCompatActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RechargeActivity> extends BaseAppCompatActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Holds the recharge-button view that the listener was set on, kept for the life of this
     * unbinder.
     */
    private View tvRechargeView;

    /**
     * Holds the history-link view, kept the same way as the recharge button.
     */
    private View tvRechargeHisView;

    /**
     * Each required lookup fails with the quoted description when the id is missing from the
     * layout, so the layout must contain all six ids.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.rvRecharge = finder.findRequiredViewAsType(source, R.id.rvRecharge, "field 'rvRecharge'", RecyclerView.class);
      View view;
      view = finder.findRequiredView(source, R.id.tvRecharge, "field 'tvRecharge' and method 'onClick'");
      target.tvRecharge = finder.castView(view, R.id.tvRecharge, "field 'tvRecharge'");
      tvRechargeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.tvRechargeHis, "field 'tvRechargeHis' and method 'onClick'");
      target.tvRechargeHis = finder.castView(view, R.id.tvRechargeHis, "field 'tvRechargeHis'");
      tvRechargeHisView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.tvBlance = finder.findRequiredViewAsType(source, R.id.tvBlance, "field 'tvBlance'", TextView.class);
      target.tvFirst = finder.findRequiredViewAsType(source, R.id.tvFirst, "field 'tvFirst'", TextView.class);
      target.llFirst = finder.findRequiredViewAsType(source, R.id.llFirst, "field 'llFirst'", LinearLayout.class);
    }
  }
}
