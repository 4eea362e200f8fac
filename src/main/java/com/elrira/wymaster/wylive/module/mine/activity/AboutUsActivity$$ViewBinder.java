/*
 * Butter Knife binder for the about screen. The InnerUnbinder constructor runs the base activity
 * binding first, then finds the TextView with id tvVersion in the source and stores it in the
 * activity's tvVersion field; the bind fails if that view is absent or has another type.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import com.elrira.wymaster.wylive.R;

public class AboutUsActivity$$ViewBinder<T extends com.elrira.wymaster.wylive.module.mine.activity.AboutUsActivity> extends com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder<T> {
  @Override public butterknife.Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
    return new com.elrira.wymaster.wylive.module.mine.activity.AboutUsActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.elrira.wymaster.wylive.module.mine.activity.AboutUsActivity> extends com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, butterknife.internal.Finder finder, Object source) {
      super(target, finder, source);

      target.tvVersion = finder.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", android.widget.TextView.class);
    }
  }
}
