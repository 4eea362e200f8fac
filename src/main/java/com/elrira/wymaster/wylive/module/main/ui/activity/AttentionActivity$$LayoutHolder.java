/*
 * Gives AttentionActivity its screen by setting layout_attention as its content view, and writes a
 * fixed title string into the given TextView; getView builds no view.
 */
package com.elrira.wymaster.wylive.module.main.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.layout.holder.LayoutHolder;
import com.elrira.wymaster.wylive.R;

public final class AttentionActivity$$LayoutHolder implements LayoutHolder<Activity> {

  @Override
  public View getView(Activity activity, ViewGroup viewGroup) {
    return null;
  }

  @Override
  public void bind(Activity activity) {
    activity.setContentView(R.layout.layout_attention);
  }

  @Override
  public void setTitle(TextView textView) {
textView.setText("关注");
  }
}
