/*
 * Keeps the inherited cornerRadius at half the shorter side by resetting it whenever the view's
 * size changes.
 */
package com.elrira.wymaster.wylive.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.elrira.wymaster.wylive.widget.roundImageView.RoundedImageView;

/**
 * Round avatar: a RoundedImageView whose corner radius is half its shorter side.
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, 120 by 80 pixels gives 40; a square view ends as a circle.
        cornerRadius = Math.min(w, h) / 2f;
    }
}
