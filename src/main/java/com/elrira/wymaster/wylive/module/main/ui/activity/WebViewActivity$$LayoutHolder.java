/*
 * Sets the activity's content view to the activity_webview_layout resource on bind; setTitle does
 * nothing and getView returns null, so the layout reaches the screen only through bind.
 */
package com.elrira.wymaster.wylive.module.main.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.layout.holder.LayoutHolder;
import com.elrira.wymaster.wylive.R;

public final class WebViewActivity$$LayoutHolder implements LayoutHolder<Activity> {

    @Override
    public void bind(final Activity activity) {
        activity.setContentView(R.layout.activity_webview_layout);
    }

    @Override
    public void setTitle(final TextView title) {
    }

    @Override
    public View getView(Activity target, ViewGroup parent) {
        return null;
    }
}
