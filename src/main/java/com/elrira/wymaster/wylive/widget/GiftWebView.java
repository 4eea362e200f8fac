/*
 * A WebView that never consumes touch events, so the page shown in it cannot be scrolled or tapped
 * and touches go on to its parent.
 */
package com.elrira.wymaster.wylive.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class GiftWebView extends WebView {
    public GiftWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GiftWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftWebView(Context context) {
        super(context);
        // Only the one-argument constructor, on KitKat and later, makes the view draw in a
        // software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * disable the touch event of web view
     */
    @Override public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
