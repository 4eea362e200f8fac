/*
 * Sets activity_register_v2 as the activity's content view and writes a fixed title into the given
 * TextView. getView returns null, so no view is built for a parent.
 */
package com.elrira.wymaster.wylive.module.register;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.layout.holder.LayoutHolder;
import com.elrira.wymaster.wylive.R;

public final class RegisterActivityV2$$LayoutHolder implements LayoutHolder<Activity> {

    @Override
    public void bind(Activity activity) {
        activity.setContentView(R.layout.activity_register_v2);
    }

    @Override
    public void setTitle(TextView titleView) {
        titleView.setText("注册");
    }

    @Override
    public View getView(Activity target, ViewGroup parent) {
        return null;
    }
}
