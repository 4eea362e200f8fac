/*
 * Looks up the eight child views of a search-video item row, stores them in the matching holder
 * fields, and nulls them all on unbind. Every lookup is required, so a layout missing any of these
 * ids fails during bind rather than on first use.
 */
package com.elrira.wymaster.wylive.module.search.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.widget.roundImageView.RoundedImageView;

public class SearchVideoAdapter$VideoItemHolder$$ViewBinder<T extends SearchVideoAdapter.VideoItemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  protected static class ViewBinding<T extends SearchVideoAdapter.VideoItemHolder> implements Unbinder {
    protected T target;

    protected ViewBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Each description string is used only in the error raised when its id is not found in
      // source.
      target.llVideoItem = finder.findRequiredViewAsType(source, R.id.llVideoItem, "field 'llVideoItem'", LinearLayout.class);
      target.ivVideoPic = finder.findRequiredViewAsType(source, R.id.ivVideoPic, "field 'ivVideoPic'", RoundedImageView.class);
      target.tvVideoTitle = finder.findRequiredViewAsType(source, R.id.tvVideoTitle, "field 'tvVideoTitle'", TextView.class);
      target.tvVideoContent = finder.findRequiredViewAsType(source, R.id.tvVideoContent, "field 'tvVideoContent'", TextView.class);
      target.tvPlayNum = finder.findRequiredViewAsType(source, R.id.tvPlayNum, "field 'tvPlayNum'", TextView.class);
      target.tvCommentNum = finder.findRequiredViewAsType(source, R.id.tvCommentNum, "field 'tvCommentNum'", TextView.class);
      target.imgSex = finder.findRequiredViewAsType(source, R.id.img_sex, "field 'imgSex'", ImageView.class);
      // findRequiredView returns a plain View, which already matches the field type, so no cast or
      // type check is needed here.
      target.lastLine = finder.findRequiredView(source, R.id.last_line, "field 'lastLine'");
    }

    @Override
    public void unbind() {
      // Guarding on target and nulling it last makes repeated unbind calls harmless and drops the
      // reference to the holder.
      if (target != null) {
        target.llVideoItem = null;
        target.ivVideoPic = null;
        target.tvVideoTitle = null;
        target.tvVideoContent = null;
        target.tvPlayNum = null;
        target.tvCommentNum = null;
        target.imgSex = null;
        target.lastLine = null;
        target = null;
      }
    }
  }
}
