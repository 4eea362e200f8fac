/*
 * Binds RechargeRecordActivity's pull-to-refresh list after the base binder has bound its own. It
 * looks the list up by the required prRecharge id and stores it in the activity's prRecharge
 * field; a layout without that id makes the lookup fail.
 */
package com.elrira.wymaster.wylive.module.pay.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;

public class RechargeRecordActivity$$ViewBinder<T extends RechargeRecordActivity> extends BaseAppCompatActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RechargeRecordActivity> extends BaseAppCompatActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.prRecharge = finder.findRequiredViewAsType(source, R.id.prRecharge, "field 'prRecharge'", PullToRefreshRecyclerView.class);
    }
  }
}
