/*
 * Turns pure height changes of this layout into keyboard show and hide callbacks to a single
 * listener.
 */
package com.elrira.wymaster.wylive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of an adjustResize window: a shrink in height is the soft keyboard showing, a growth
 * back is the keyboard hiding; both are reported to the listener.
 */
public class ResizeLayout extends RelativeLayout {
    private OnkeyboardShowListener listener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardShowListener(OnkeyboardShowListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first layout (oldh is 0) and any change that also alters the width, such as a
        // rotation, so only a pure height change counts.
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        if (h < oldh) {
            // The height lost is reported as the keyboard height: a change from 1920 to 1100
            // reports 820.
            listener.onKeyboardShow(oldh - h);
        } else if (h > oldh) {
            listener.onKeyboardHide();
        }
    }

    public interface OnkeyboardShowListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide();
    }
}
