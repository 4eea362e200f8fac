/*
 * Binds the seven view fields of the fans adapter's row holder to views looked up by resource id
 * in a source object, and clears them again on request. bind returns an InnerUnbinder whose
 * constructor does every lookup at once, so the holder's fields are filled as soon as bind
 * returns. unbind nulls those fields and then the unbinder's own target, so a second unbind finds
 * nothing and throws.
 */
package com.elrira.wymaster.wylive.module.anchor.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.widget.CircleImageView;

public class FragmengAnchorFansAdapter$ViewHolder$$ViewBinder<T extends FragmengAnchorFansAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the holder it filled so unbind can reach the same fields; a null target marks the
   * bindings as cleared.
   */
  protected static class InnerUnbinder<T extends FragmengAnchorFansAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed: a missing id or a view of another class makes
      // findRequiredViewAsType fail, with the quoted field name in its message.
      target.ivHeader = finder.findRequiredViewAsType(source, R.id.anchorFansIvHeaderItem, "field 'ivHeader'", CircleImageView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.anchorFansTvNameItem, "field 'tvName'", TextView.class);
      target.ivAnchor = finder.findRequiredViewAsType(source, R.id.anchorFansIvAnchorItem, "field 'ivAnchor'", ImageView.class);
      target.ivSex = finder.findRequiredViewAsType(source, R.id.anchorFansIvSexItem, "field 'ivSex'", ImageView.class);
      target.tvAttention = finder.findRequiredViewAsType(source, R.id.anchorFansTvDelectItem, "field 'tvAttention'", TextView.class);
      target.tvId = finder.findRequiredViewAsType(source, R.id.anchorFansTvIdItem, "field 'tvId'", TextView.class);
      target.ll = finder.findRequiredViewAsType(source, R.id.anchorFansLlItem, "field 'll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivHeader = null;
      target.tvName = null;
      target.ivAnchor = null;
      target.ivSex = null;
      target.tvAttention = null;
      target.tvId = null;
      target.ll = null;

      // Cleared last, after the fields, which is what makes a repeat call throw at the check
      // above.
      this.target = null;
    }
  }
}
