package com.elrira.wymaster.wylive.module.main.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder;

public class AttentionActivity$$ViewBinder<T extends AttentionActivity> extends com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder<T> {

  @Override
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new Binder<>(target, finder, source);
  }

  protected static class Binder<T extends AttentionActivity> extends BaseAppCompatActivity$$ViewBinder.BaseFieldBinder<T> {
    private View view;

    private View view1;

    private View view2;

    /**
     * The three clickable views are found with findRequiredView, cast into their fields, kept in
     * view, view1 and view2, and given their own listeners. The pager and the remaining views are
     * bound by type and get no listener. Any missing id fails at binding. The base binder runs
     * first.
     */
    protected Binder(T target, Finder finder, Object source) {
      super(target, finder, source);
      View view;
      view = finder.findRequiredView(source, R.id.btn_atten_anchor, "field 'btnAttenAnchor' and method 'onClick'");
      target.btnAttenAnchor = finder.castView(view, R.id.btn_atten_anchor, "field 'btnAttenAnchor'");
      this.view = view;
      view.setOnClickListener(new AnchorClickListener(this, target));
      View view1;
      view1 = finder.findRequiredView(source, R.id.btn_atten_game, "field 'btnAttenGame' and method 'onClick'");
      target.btnAttenGame = finder.castView(view1, R.id.btn_atten_game, "field 'btnAttenGame'");
      this.view1 = view1;
      view1.setOnClickListener(new GameClickListener(this, target));
      target.vpAttenContent = finder.findRequiredViewAsType(source, R.id.vp_atten_content, "field 'vpAttenContent'", ViewPager.class);
      target.llHasLogin = finder.findRequiredViewAsType(source, R.id.llHasLogin, "field 'llHasLogin'", LinearLayout.class);
      target.llUnLogin = finder.findRequiredViewAsType(source, R.id.llUnLogin, "field 'llUnLogin'", LinearLayout.class);
      target.tvTips = finder.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
      View view2;
      view2 = finder.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onClick'");
      target.tvLogin = finder.castView(view2, R.id.tvLogin, "field 'tvLogin'");
      this.view2 = view2;
      view2.setOnClickListener(new LoginClickListener(this, target));
    }
  }

  /** Hands a click on a tab button or on tvLogin to AttentionActivity.onClick. */
  static class AnchorClickListener extends DebouncingOnClickListener {
    private final AttentionActivity target;

    AnchorClickListener(Binder<?> binder, AttentionActivity target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onClick(v);
    }
  }

  static class GameClickListener extends AnchorClickListener {
    GameClickListener(Binder<?> binder, AttentionActivity target) {
      super(binder, target);
    }
  }

  static class LoginClickListener extends AnchorClickListener {
    LoginClickListener(Binder<?> binder, AttentionActivity target) {
      super(binder, target);
    }
  }
};
