/*
 * Wires AddsActivity's views after the shared base binder has run. The ad image and the countdown
 * text are looked up and stored in the activity's fields, and each gets a debounced click listener
 * that forwards to the activity's onClick, which then decides by view id.
 */
package com.elrira.wymaster.wylive.module.main.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder;

public class AddsActivity$$ViewBinder<T extends AddsActivity> extends com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder<T> {

  /**
   * All binding happens in the Binder constructor, so the returned object is already bound when it
   * is built.
   */
  @Override
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new Binder<>(target, finder, source);
  }

  protected static class Binder<T extends AddsActivity> extends BaseAppCompatActivity$$ViewBinder.BaseFieldBinder<T> {
    private View imgAddView;

    private View tvTimeView;

    protected Binder(T target, Finder finder, Object source) {
      super(target, finder, source);
      View view;
      // findRequiredView fails at once if the layout lacks the id; the message string names the
      // field and method for that error.
      view = finder.findRequiredView(source, R.id.imgAdd, "field 'imgAdd' and method 'onClick'");
      target.imgAdd = finder.castView(view, R.id.imgAdd, "field 'imgAdd'");
      this.imgAddView = view;
      view.setOnClickListener(new AddClickListener(this, target));
      View tvTimeView;
      tvTimeView = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime' and method 'onClick'");
      target.tvTime = finder.castView(tvTimeView, R.id.tvTime, "field 'tvTime'");
      this.tvTimeView = tvTimeView;
      // TvTimeClickListener inherits doClick, so both views reach the same onClick and are told
      // apart only by view id.
      tvTimeView.setOnClickListener(new TvTimeClickListener(this, target));
    }
  }

  /** Hands a click on the ad image to AddsActivity.onClick. */
  static class AddClickListener extends DebouncingOnClickListener {
    private final AddsActivity target;

    AddClickListener(Binder<?> binder, AddsActivity target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onClick(v);
    }
  }

  /** Hands a click on the countdown (skip) to AddsActivity.onClick. */
  static class TvTimeClickListener extends AddClickListener {
    TvTimeClickListener(Binder<?> binder, AddsActivity target) {
      super(binder, target);
    }
  }
};
