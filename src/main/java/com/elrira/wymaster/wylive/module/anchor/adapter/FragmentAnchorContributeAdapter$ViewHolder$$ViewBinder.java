/*
 * Binds the ten view fields of the contribution adapter's row holder to views found by resource id
 * in a source object, and clears them on unbind. bind builds an InnerUnbinder whose constructor
 * performs every lookup right away, so the holder is fully populated when bind returns. Two
 * fields, ivHeader and ivLevel, are looked up under ids with the fans prefix, so the contribution
 * row layout must define those ids too. unbind nulls all ten fields and then its own target, so a
 * second call throws.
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

public class FragmentAnchorContributeAdapter$ViewHolder$$ViewBinder<T extends FragmentAnchorContributeAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the filled holder until unbind; a null target means the bindings were already cleared.
   */
  protected static class InnerUnbinder<T extends FragmentAnchorContributeAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails, naming the quoted field, if the id is missing or the view has
      // another type.
      target.ivHeader = finder.findRequiredViewAsType(source, R.id.anchorFansIvHeaderItem, "field 'ivHeader'", CircleImageView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.anchorContributeTvNameItem, "field 'tvName'", TextView.class);
      target.ivAnchor = finder.findRequiredViewAsType(source, R.id.anchorContributeIvAnchorItem, "field 'ivAnchor'", ImageView.class);
      target.ivSex = finder.findRequiredViewAsType(source, R.id.anchorContributeIvSexItem, "field 'ivSex'", ImageView.class);
      target.tvContribute = finder.findRequiredViewAsType(source, R.id.anchorContributeTvDelectItem, "field 'tvContribute'", TextView.class);
      target.tvNumber = finder.findRequiredViewAsType(source, R.id.anchorContributeTvPositionItem, "field 'tvNumber'", TextView.class);
      target.ivLevel = finder.findRequiredViewAsType(source, R.id.anchorFansIvLevelItem, "field 'ivLevel'", ImageView.class);
      target.ll = finder.findRequiredViewAsType(source, R.id.anchorContributeLlItem, "field 'll'", LinearLayout.class);
      target.tvID = finder.findRequiredViewAsType(source, R.id.anchorContributeTvIdItem, "field 'tvID'", TextView.class);
      target.tvBait = finder.findRequiredViewAsType(source, R.id.tvbait, "field 'tvBait'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivHeader = null;
      target.tvName = null;
      target.ivAnchor = null;
      target.ivSex = null;
      target.tvContribute = null;
      target.tvNumber = null;
      target.ivLevel = null;
      target.ll = null;
      target.tvID = null;
      target.tvBait = null;

      // Cleared after the fields so that a repeat unbind hits the null check above.
      this.target = null;
    }
  }
}
