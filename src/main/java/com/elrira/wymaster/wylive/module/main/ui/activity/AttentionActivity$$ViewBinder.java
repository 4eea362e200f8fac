/*
 * Binds AttentionActivity's views once the base binder has run. The two tab buttons and the login
 * text each get a debounced listener forwarding to the activity's onClick, while the pager, the
 * two login-state panels and the tips text are only stored in the activity's fields. A missing id
 * or a view of the wrong class stops binding with an error that names the field.
 */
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

  /**
   * The Binder constructor does every lookup, so the returned unbinder is created already bound.
   */
  @Override
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new Binder<>(target, finder, source);
  }

  protected static class Binder<T extends AttentionActivity> extends BaseAppCompatActivity$$ViewBinder.BaseFieldBinder<T> {
    /**
     * These three fields keep the views that received click listeners.
     */
    private View btnAttenAnchorView;

    private View btnAttenGameView;

    private View tvLoginView;

    /**
     * The three clickable views are found with findRequiredView, cast into their fields, kept in
     * this binder's fields, and given their own listeners. The pager and the remaining views are
     * bound by type and get no listener. Any missing id fails at binding. The base binder runs
     * first.
     */
    protected Binder(T target, Finder finder, Object source) {
      super(target, finder, source);
      View view;
      view = finder.findRequiredView(source, R.id.btn_atten_anchor, "field 'btnAttenAnchor' and method 'onClick'");
      target.btnAttenAnchor = finder.castView(view, R.id.btn_atten_anchor, "field 'btnAttenAnchor'");
      this.btnAttenAnchorView = view;
      view.setOnClickListener(new AnchorClickListener(this, target));
      View btnAttenGameView;
      btnAttenGameView = finder.findRequiredView(source, R.id.btn_atten_game, "field 'btnAttenGame' and method 'onClick'");
      target.btnAttenGame = finder.castView(btnAttenGameView, R.id.btn_atten_game, "field 'btnAttenGame'");
      this.btnAttenGameView = btnAttenGameView;
      btnAttenGameView.setOnClickListener(new GameClickListener(this, target));
      // findRequiredViewAsType both finds the view and casts it to the given class, so these
      // fields need no separate castView step.
      target.vpAttenContent = finder.findRequiredViewAsType(source, R.id.vp_atten_content, "field 'vpAttenContent'", ViewPager.class);
      target.llHasLogin = finder.findRequiredViewAsType(source, R.id.llHasLogin, "field 'llHasLogin'", LinearLayout.class);
      target.llUnLogin = finder.findRequiredViewAsType(source, R.id.llUnLogin, "field 'llUnLogin'", LinearLayout.class);
      target.tvTips = finder.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
      View tvLoginView;
      tvLoginView = finder.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onClick'");
      target.tvLogin = finder.castView(tvLoginView, R.id.tvLogin, "field 'tvLogin'");
      this.tvLoginView = tvLoginView;
      tvLoginView.setOnClickListener(new LoginClickListener(this, target));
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

  /**
   * Only the constructor differs; doClick is inherited, so the activity's onClick tells the game
   * tab apart by view id.
   */
  static class GameClickListener extends AnchorClickListener {
    GameClickListener(Binder<?> binder, AttentionActivity target) {
      super(binder, target);
    }
  }

  /**
   * Same as the game listener: clicks on tvLogin reach onClick, which then chooses between opening
   * login and refreshing by the text shown.
   */
  static class LoginClickListener extends AnchorClickListener {
    LoginClickListener(Binder<?> binder, AttentionActivity target) {
      super(binder, target);
    }
  }
};
