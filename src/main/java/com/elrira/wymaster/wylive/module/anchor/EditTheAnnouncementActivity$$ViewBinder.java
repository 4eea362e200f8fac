/*
 * Butter Knife binder for the announcement editor: after the base binder, it assigns the text
 * field, confirm label and word-count label from the source by their ids. It attaches no click
 * listeners; the activity sets its own.
 */
package com.elrira.wymaster.wylive.module.anchor;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder;

public class EditTheAnnouncementActivity$$ViewBinder<T extends com.elrira.wymaster.wylive.module.anchor.EditTheAnnouncementActivity> extends BaseAppCompatActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.elrira.wymaster.wylive.module.anchor.EditTheAnnouncementActivity>
      extends BaseAppCompatActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // Field names differ from the ids, e.g. editEtAnnouncement binds to etAnnouncement, so
      // renaming either side needs this mapping changed too.
      target.etAnnouncement = finder.findRequiredViewAsType(source, R.id.editEtAnnouncement, "field 'etAnnouncement'", EditText.class);
      target.tvSure = finder.findRequiredViewAsType(source, R.id.editTvSure, "field 'tvSure'", TextView.class);
      target.tvWords = finder.findRequiredViewAsType(source, R.id.editTvWords, "field 'tvWords'", TextView.class);
    }
  }
}
