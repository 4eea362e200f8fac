/*
 * Binds EditNickNameActivity's views. bind only constructs the inner unbinder, which first runs
 * the base binder and then looks up the nickname input, save button and hint text by id in the
 * source. It stores each view, cast to its type, in the activity's field, so a missing view fails
 * at bind time.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder;

public class EditNickNameActivity$$ViewBinder<T extends EditNickNameActivity> extends BaseAppCompatActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends EditNickNameActivity> extends BaseAppCompatActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.edtNickName = finder.findRequiredViewAsType(source, R.id.edtNickName, "field 'edtNickName'", EditText.class);
      target.btnSave = finder.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
      target.tvHint = finder.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    }
  }
}
