/*
 * Supplies MyLiveRoomActivity's screen through LayoutHolder: bind sets activity_my_liveroom as the
 * content view, setTitle writes a fixed title, and getView returns null rather than building a
 * view.
 */
package com.elrira.wymaster.wylive.module.anchor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.layout.holder.LayoutHolder;
import com.elrira.wymaster.wylive.R;

public final class MyLiveRoomActivity$$LayoutHolder implements LayoutHolder<Activity> {
  @Override
  public void bind(Activity activity) {
    activity.setContentView(R.layout.activity_my_liveroom);
  }

  @Override
  public void setTitle(TextView tv) {
    tv.setText("我的直播间");
  }

  @Override
  public View getView(Activity activity, ViewGroup container) {
    return null;
  }
}
