/*
 * Butter Knife binder for the phone-binding screen. bind returns an InnerUnbinder whose
 * constructor runs the base activity binding and then fills seven fields of the activity. These
 * are the prompt text, phone input, countdown text, bind button, header, password input and
 * show-password icon. Each lookup requires the view to exist with the given type, or binding
 * fails.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import com.elrira.wymaster.wylive.R;

public class BoundUserPhone2Activity$$ViewBinder<T extends com.elrira.wymaster.wylive.module.mine.activity.BoundUserPhone2Activity> extends com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder<T> {
  @Override public butterknife.Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
    return new com.elrira.wymaster.wylive.module.mine.activity.BoundUserPhone2Activity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.elrira.wymaster.wylive.module.mine.activity.BoundUserPhone2Activity> extends com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, butterknife.internal.Finder finder, Object source) {
      super(target, finder, source);

      target.tvPhoneNum = finder.findRequiredViewAsType(source, R.id.tvPhoneNum, "field 'tvPhoneNum'", android.widget.TextView.class);
      target.edtPhoneNum = finder.findRequiredViewAsType(source, R.id.edtPhoneNum, "field 'edtPhoneNum'", android.widget.EditText.class);
      target.tvCountDown = finder.findRequiredViewAsType(source, R.id.tvCountDown, "field 'tvCountDown'", android.widget.TextView.class);
      target.btnBound = finder.findRequiredViewAsType(source, R.id.btnBound, "field 'btnBound'", android.widget.Button.class);
      target.mainHeader = finder.findRequiredViewAsType(source, R.id.mainHeader, "field 'mainHeader'", android.widget.LinearLayout.class);
      // The password field and its toggle are found by the ids registerEtPassword and
      // registerTvIsShowPassword, not by ids matching the field names. A layout must keep these
      // ids for this screen to bind.
      target.password = finder.findRequiredViewAsType(source, R.id.registerEtPassword, "field 'password'", android.widget.EditText.class);
      target.showPassword = finder.findRequiredViewAsType(source, R.id.registerTvIsShowPassword, "field 'showPassword'", android.widget.ImageView.class);
    }
  }
}
