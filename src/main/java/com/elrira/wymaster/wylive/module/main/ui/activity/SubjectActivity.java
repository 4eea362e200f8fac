/*
 * Shows a web page inside the app: initViews finds the WebView, keeps its navigation in the app
 * and loads the address passed as the intent extra "url".
 */
package com.elrira.wymaster.wylive.module.main.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.annotations.Title;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;

/**
 * The user agreement: shows the web page of the extra "url".
 */
@LayoutId(R.layout.activity_subject)
@Title(title = "用户协议")
public class SubjectActivity extends BaseAppCompatActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        WebView webView = (WebView) findViewById(R.id.wvSubject);
        // Without a WebViewClient, a followed link would be handed to an outside browser; the
        // default client keeps it in this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
