/*
 * Binds the five view fields of the manager adapter's row holder to views found by id in a source
 * object, and clears them on unbind. The InnerUnbinder constructor does the lookups at once, so
 * the holder is ready when bind returns; unbind nulls the fields and its own target, so calling it
 * twice throws.
 */
package com.elrira.wymaster.wylive.module.anchor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.widget.CircleImageView;

public class FragmentAnchorManageAdapter$ViewHolder$$ViewBinder<T extends FragmentAnchorManageAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FragmentAnchorManageAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed: a missing id or a view of another class fails, naming
      // the quoted field.
      target.civAnchorHeader = finder.findRequiredViewAsType(source, R.id.civAnchorHeader, "field 'civAnchorHeader'", CircleImageView.class);
      target.tvAnchorName = finder.findRequiredViewAsType(source, R.id.tvAnchorName, "field 'tvAnchorName'", TextView.class);
      target.ivAnchorSex = finder.findRequiredViewAsType(source, R.id.ivAnchorSex, "field 'ivAnchorSex'", ImageView.class);
      target.ivAnchorAuthentication = finder.findRequiredViewAsType(source, R.id.ivAnchorAuthentication, "field 'ivAnchorAuthentication'", ImageView.class);
      target.ivDelete = finder.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.civAnchorHeader = null;
      target.tvAnchorName = null;
      target.ivAnchorSex = null;
      target.ivAnchorAuthentication = null;
      target.ivDelete = null;

      // Cleared last so that a repeat unbind hits the null check above.
      this.target = null;
    }
  }
}
