/*
 * Wires the fast-login screen's views to FastLoginActivity's fields and click handling. bind
 * builds a ViewBinderHolder, whose constructor first lets the base binder bind the shared fields,
 * then looks up each required view by id and stores it in the matching field. The code control,
 * login button and protocol link each also get a debouncing listener that forwards the click to
 * the activity's onClick, which tells them apart by view id.
 */
package com.elrira.wymaster.wylive.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder;

public class FastLoginActivity$$ViewBinder<T extends FastLoginActivity>
    extends BaseAppCompatActivity$$ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned holder is the Unbinder, and all binding happens in its constructor.
    return new FastLoginActivity$$ViewBinder.ViewBinderHolder<>(target, finder, source);
  }

  protected static class ViewBinderHolder<T extends FastLoginActivity>
      extends BaseAppCompatActivity$$ViewBinder.BaseFieldBinder<T> {

    /**
     * References to the three clickable views, one for each listener attached below.
     */
    private View viewLogin;

    private View viewGetCode;

    private View viewLoginProtocol;

    protected ViewBinderHolder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      // findRequiredViewAsType throws when the id is missing from the layout or the view has
      // another type, so a layout that drops or retypes one of these views fails here at bind time
      // rather than later through a null field.
      target.rlLoginPhone = finder.findRequiredViewAsType(source, R.id.rlLoginPhone, "field 'rlLoginPhone'", RelativeLayout.class);
      target.etLoginPhone = finder.findRequiredViewAsType(source, R.id.etLoginPhone, "field 'etLoginPhone'", EditText.class);
      target.ivClear = finder.findRequiredViewAsType(source, R.id.ivClear, "field 'ivClear'", ImageView.class);
      target.etLoginCode = finder.findRequiredViewAsType(source, R.id.etLoginCode, "field 'etLoginCode'", EditText.class);
      View view;
      // Each clickable view is found once, cast into its field, remembered and given a listener;
      // the description names both the field and onClick for the failure message.
      view = finder.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'onClick'");
      target.tvGetCode = finder.castView(view, R.id.tvGetCode, "field 'tvGetCode'");
      viewGetCode = view;
      view.setOnClickListener(new GetCodeClickListener(this, target));
      view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onClick'");
      target.btnLogin = finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
      viewLogin = view;
      view.setOnClickListener(new LoginClickListener(this, target));
      view = finder.findRequiredView(source, R.id.tvLoginProtocol, "field 'tvLoginProtocol' and method 'onClick'");
      target.tvLoginProtocol = finder.castView(view, R.id.tvLoginProtocol, "field 'tvLoginProtocol'");
      viewLoginProtocol = view;
      view.setOnClickListener(new ProtocolClickListener(this, target));
      target.tvAccountErrorTips = finder.findRequiredViewAsType(source, R.id.tvAccountErrorTips, "field 'tvAccountErrorTips'", TextView.class);
      target.llLoginCode = finder.findRequiredViewAsType(source, R.id.llLoginCode, "field 'llLoginCode'", LinearLayout.class);
      target.mainHeader = finder.findRequiredViewAsType(source, R.id.mainHeader, "field 'mainHeader'", LinearLayout.class);
      target.llParent = finder.findRequiredViewAsType(source, R.id.llParent, "field 'llParent'", LinearLayout.class);
    }
  }

  /** Hands a click on one of the bound views to target.onClick. */
  static class ClickListener<T extends FastLoginActivity> extends DebouncingOnClickListener {
    private final T target;

    /**
     * The three subclasses share this forwarding and differ only in type; onClick tells the clicks
     * apart by the view's id.
     */
    ClickListener(ViewBinderHolder<T> holder, T target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onClick(v);
    }
  }

  static class GetCodeClickListener<T extends FastLoginActivity> extends ClickListener<T> {
    GetCodeClickListener(ViewBinderHolder<T> holder, T target) {
      super(holder, target);
    }
  }

  static class LoginClickListener<T extends FastLoginActivity> extends ClickListener<T> {
    LoginClickListener(ViewBinderHolder<T> holder, T target) {
      super(holder, target);
    }
  }

  static class ProtocolClickListener<T extends FastLoginActivity> extends ClickListener<T> {
    ProtocolClickListener(ViewBinderHolder<T> holder, T target) {
      super(holder, target);
    }
  }
}
