/*
 * Supplies the fast-login screen's layout and title to the layout-holder mechanism: bind puts the
 * layout into the activity, setTitle writes a fixed title, and getView returns null.
 */
package com.elrira.wymaster.wylive.module.login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.layout.holder.LayoutHolder;
import com.elrira.wymaster.wylive.R;

public final class FastLoginActivity$$LayoutHolder implements LayoutHolder<Activity> {

  @Override
  public void bind(Activity target) {
    target.setContentView(R.layout.activity_fast_login_layout);
  }

  @Override
  public void setTitle(TextView view) {
    view.setText("快捷登录");
  }

  @Override
  public View getView(Activity target, ViewGroup parent) {
    return null;
  }
}
