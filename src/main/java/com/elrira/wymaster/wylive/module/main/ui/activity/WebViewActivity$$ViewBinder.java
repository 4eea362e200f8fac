/*
 * Binds WebViewActivity's view fields on top of its base class: bind returns a FieldBinder whose
 * constructor first runs the base binder's lookups, then finds the web view, left title, right
 * image button and progress bar by id in source and assigns them to the target's fields. Every
 * lookup is required, so a layout missing any of these ids fails when bind runs rather than
 * leaving a field null.
 */
package com.elrira.wymaster.wylive.module.main.ui.activity;

import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> extends BaseAppCompatActivity$$ViewBinder<T> {

    @Override
    public Unbinder bind(final butterknife.internal.Finder finder, final T target, final Object source) {
        return new FieldBinder<>(target, finder, source);
    }

    protected static class FieldBinder<T extends WebViewActivity> extends BaseAppCompatActivity$$ViewBinder.BaseFieldBinder<T> {

        protected FieldBinder(final T target, final butterknife.internal.Finder finder, final Object source) {
            super(target, finder, source);
            target.webView = finder.findRequiredViewAsType(source, R.id.subWebview, "field 'webView'", WebView.class);
            target.tvLeftTitle = finder.findRequiredViewAsType(source, R.id.tvLeftTitle, "field 'tvLeftTitle'", TextView.class);
            target.ibRight = finder.findRequiredViewAsType(source, R.id.ibRight, "field 'ibRight'", ImageButton.class);
            target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        }
    }
}
