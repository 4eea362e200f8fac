/*
 * Binds BaseAppCompatActivity's base fields. It looks up each view by id in the source and stores
 * it in the activity's protected field, or stores null when the layout lacks that view. It also
 * wires the back button. bind creates an InnerUnbinder, and the binding happens in that
 * constructor. Its unbind clears the same fields and removes the click listener. unbind may be
 * called once only.
 */
package com.elrira.wymaster.wylive.base;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elrira.wymaster.wylive.R;

/**
 * Binds the base views every screen may have: the header title, the back button and the status
 * view. All are optional, since not every layout has the standard header.
 */
public class BaseAppCompatActivity$$ViewBinder<T extends BaseAppCompatActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * bind goes through this method, so a binder for a subclass can override it and return an
   * unbinder that binds more fields.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BaseAppCompatActivity> implements Unbinder {
    private T target;

    /**
     * Kept so that unbind can remove the click listener even after target.ibLeft has been cleared.
     */
    private View viewIbLeft;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;
      target.tvTitle = finder.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
      target.ibLeft = finder.findOptionalViewAsType(source, R.id.ibLeft, "field 'ibLeft'", ImageButton.class);
      target.llStatusView = finder.findOptionalView(source, R.id.llStatusView);
      target.ivStatusImg = finder.findOptionalViewAsType(source, R.id.ivStatusImg, "field 'ivStatusImg'", ImageView.class);
      target.tvStatusMsg = finder.findOptionalViewAsType(source, R.id.tvStatusMsg, "field 'tvStatusMsg'", TextView.class);
      if (target.ibLeft != null) {
        viewIbLeft = target.ibLeft;
        // Uses ButterKnife's debouncing listener, so a quick double tap does not call
        // onBackPressed twice.
        viewIbLeft.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onBackPressed();
          }
        });
      }
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because target is set to null at the end of the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvTitle = null;
      target.ibLeft = null;
      target.llStatusView = null;
      target.ivStatusImg = null;
      target.tvStatusMsg = null;
      if (viewIbLeft != null) viewIbLeft.setOnClickListener(null);
      viewIbLeft = null;
      this.target = null;
    }
  }

  /**
   * Adds nothing of its own; it only passes its arguments to InnerUnbinder.
   */
  protected static class BaseFieldBinder<T extends BaseAppCompatActivity> extends InnerUnbinder<T> {
    protected BaseFieldBinder(T target, Finder finder, Object source) {
      super(target, finder, source);
    }
  }
}
