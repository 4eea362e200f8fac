/*
 * Binds the three views of a props list row into MyPropsAdapter.ItemHolder: bind creates an
 * ItemHolderBinding, whose constructor looks up each view by id and stores it on the holder, and
 * unbind later clears those fields again.
 */
package com.elrira.wymaster.wylive.module.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elrira.wymaster.wylive.R;

public class MyPropsAdapter$ItemHolder$$ViewBinder<T extends MyPropsAdapter.ItemHolder>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    return new ItemHolderBinding<>(target, finder, source);
  }
  
  /**
   * Holds the target only between construction and unbind; a null target marks the binding as
   * already cleared.
   */
  protected static class ItemHolderBinding<T extends MyPropsAdapter.ItemHolder> implements Unbinder {
    protected T target;

    protected ItemHolderBinding(T target, Finder finder, Object source) {
      this.target = target;
      // Each lookup is required and typed, so a row layout without the id, or with a view of
      // another class, fails here.
      target.tvName = finder.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
      target.tvCount = finder.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
      target.imgIcon = finder.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvName = null;
      target.tvCount = null;
      target.imgIcon = null;
      this.target = null;
    }
  }
}
