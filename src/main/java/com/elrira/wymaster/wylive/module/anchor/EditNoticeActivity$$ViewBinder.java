/*
 * Butter Knife binder for the notice editor: after the base binder runs, it finds the text field,
 * word-count label and save button in the source and assigns them to the activity's fields. It
 * also routes save-button clicks through a debouncing listener to the activity's onClick.
 */
package com.elrira.wymaster.wylive.module.anchor;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder;

public class EditNoticeActivity$$ViewBinder<T extends com.elrira.wymaster.wylive.module.anchor.EditNoticeActivity> extends BaseAppCompatActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.elrira.wymaster.wylive.module.anchor.EditNoticeActivity>
      extends BaseAppCompatActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Holds the save button view found in the constructor, so this unbinder keeps a reference to
     * the view it attached a listener to.
     */
    private View viewTvSaveBtn;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // Required lookups throw an exception naming the field when the layout lacks the id, so
      // layout ids and field names must stay in step.
      target.etRemark = finder.findRequiredViewAsType(source, R.id.etRemark, "field 'etRemark'", EditText.class);
      target.tvWords = finder.findRequiredViewAsType(source, R.id.tvWords, "field 'tvWords'", TextView.class);
      View view;
      view = finder.findRequiredView(source, R.id.tvSaveBtn, "field 'tvSaveBtn' and method 'onClick'");
      target.tvSaveBtn = finder.castView(view, R.id.tvSaveBtn, "field 'tvSaveBtn'");
      viewTvSaveBtn = view;
      // DebouncingOnClickListener lets only the first of several rapid taps through, so a quick
      // double tap on save reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }
  }
}
