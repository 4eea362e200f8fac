/*
 * Binds the single tip TextView of a search-video header row into its holder and clears it again
 * on unbind. bind returns a ViewBinding whose constructor does the lookup, so the field is set as
 * soon as bind returns.
 */
package com.elrira.wymaster.wylive.module.search.ui.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elrira.wymaster.wylive.R;

public class SearchVideoAdapter$VideoHeadItemHolder$$ViewBinder<T extends SearchVideoAdapter.VideoHeadItemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  protected static class ViewBinding<T extends SearchVideoAdapter.VideoHeadItemHolder> implements Unbinder {
    protected T target;

    protected ViewBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.tvHeadTips = finder.findRequiredViewAsType(source, R.id.tvHeadTips, "field 'tvHeadTips'", TextView.class);
    }

    @Override
    public void unbind() {
      // The null check makes a second unbind call do nothing.
      if (target != null) {
        target.tvHeadTips = null;
        target = null;
      }
    }
  }
}
