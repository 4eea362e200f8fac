/*
 * Butter Knife view binder for the message list screen. bind returns an InnerUnbinder. Its
 * constructor first lets the base activity binder bind that binder's views, then looks up the
 * pull-to-refresh list in the source and assigns it to the activity's prMessage field.
 */
package com.elrira.wymaster.wylive.module.message;

import com.elrira.wymaster.wylive.R;

public class MessageListActivity$$ViewBinder<T extends com.elrira.wymaster.wylive.module.message.MessageListActivity> extends com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder<T> {
  @Override public butterknife.Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
    return new com.elrira.wymaster.wylive.module.message.MessageListActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.elrira.wymaster.wylive.module.message.MessageListActivity> extends com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, butterknife.internal.Finder finder, Object source) {
      super(target, finder, source);

      // findRequiredViewAsType fails the whole bind if the layout lacks R.id.prMessage or holds
      // another view type there, so initViews can use prMessage without a null check.
      target.prMessage = finder.findRequiredViewAsType(source, R.id.prMessage, "field 'prMessage'", com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshListView.class);
    }
  }
}
