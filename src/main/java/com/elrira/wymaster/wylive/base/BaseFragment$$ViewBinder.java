/*
 * Binds BaseFragment's base fields. The InnerUnbinder constructor looks up each view by id in the
 * source and assigns it, or null when the view is absent. unbind sets the same fields back to
 * null. Unlike the activity binder, it wires no click listener.
 */
package com.elrira.wymaster.wylive.base;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elrira.wymaster.wylive.R;

/**
 * Binds the base views a fragment may have: the toolbar title and the status view. Both are
 * optional.
 */
public class BaseFragment$$ViewBinder<T extends BaseFragment> implements ViewBinder<T> {
  /**
   * The binding happens inside the InnerUnbinder constructor. The returned object is what
   * BaseFragment keeps as its unbinder.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BaseFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      target.tvToolbarTitle = finder.findOptionalViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
      target.llStatusView = finder.findOptionalView(source, R.id.llStatusView);
      target.ivStatusImg = finder.findOptionalViewAsType(source, R.id.ivStatusImg, "field 'ivStatusImg'", ImageView.class);
      target.tvStatusMsg = finder.findOptionalViewAsType(source, R.id.tvStatusMsg, "field 'tvStatusMsg'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding twice throws. BaseFragment clears its reference after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvToolbarTitle = null;
      target.llStatusView = null;
      target.ivStatusImg = null;
      target.tvStatusMsg = null;
      this.target = null;
    }
  }

  /**
   * Adds nothing of its own; it only passes its arguments to InnerUnbinder.
   */
  protected static class BaseBinding<T extends BaseFragment> extends InnerUnbinder<T> {
    protected BaseBinding(T target, Finder finder, Object source) {
      super(target, finder, source);
    }
  }
}
