/*
 * Gives AddsActivity its screen by setting the acitivity_adds layout as its content view in bind;
 * getView builds no view and setTitle leaves the title untouched.
 */
package com.elrira.wymaster.wylive.module.main.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.layout.holder.LayoutHolder;
import com.elrira.wymaster.wylive.R;

public final class AddsActivity$$LayoutHolder implements LayoutHolder<Activity> {

  @Override
  public View getView(Activity activity, ViewGroup viewGroup) {
    return null;
  }

  @Override
  public void bind(Activity activity) {
    activity.setContentView(R.layout.acitivity_adds);
  }

  @Override
  public void setTitle(TextView textView) {

  }
}
