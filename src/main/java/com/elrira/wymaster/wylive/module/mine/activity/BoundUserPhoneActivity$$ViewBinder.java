/*
 * Binds the views of BoundUserPhoneActivity. bind only constructs the inner unbinder. Its
 * constructor first runs the base binder and then looks up seven required views by resource id in
 * the given source. Each view is cast to its type and stored in the matching activity field, so a
 * missing or wrongly typed view fails at bind time rather than on first use.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder;
import com.elrira.wymaster.wylive.widget.ResizeLayout;

public class BoundUserPhoneActivity$$ViewBinder<T extends BoundUserPhoneActivity> extends BaseAppCompatActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BoundUserPhoneActivity> extends BaseAppCompatActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.rlParent = finder.findRequiredViewAsType(source, R.id.rlParent, "field 'rlParent'", ResizeLayout.class);
      target.edtPhoneNum = finder.findRequiredViewAsType(source, R.id.edtPhoneNum, "field 'edtPhoneNum'", EditText.class);
      target.mainHeader = finder.findRequiredViewAsType(source, R.id.mainHeader, "field 'mainHeader'", LinearLayout.class);
      target.btnSave = finder.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
      target.tvVerifyCode = finder.findRequiredViewAsType(source, R.id.tvVerifyCode, "field 'tvVerifyCode'", TextView.class);
      target.etVerifyCode = finder.findRequiredViewAsType(source, R.id.etVerifyCode, "field 'etVerifyCode'", EditText.class);
      // The imgClean field is filled from the view with id loginIvClearPhone, so the field name
      // and the layout id differ; renaming either side must keep this pairing.
      target.imgClean = finder.findRequiredViewAsType(source, R.id.loginIvClearPhone, "field 'imgClean'", ImageView.class);
    }
  }
}
