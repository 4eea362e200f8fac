/*
 * Clips an ImageView's drawing to a rounded rectangle the size of the view. Each onDraw rebuilds
 * the path from the current width and height, clips the canvas to it, lets ImageView draw, then
 * restores the canvas.
 */
package com.elrira.wymaster.wylive.widget.roundImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elrira.wymaster.wylive.R;

/**
 * ImageView drawn inside a rounded rectangle; the corner radius comes from app:riv_corner_radius
 * (4dp when the layout gives none).
 */
public class RoundedImageView extends ImageView {
    /**
     * Radius in pixels, used for both x and y of every corner and read on each draw.
     */
    protected float cornerRadius;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius,
                4 * context.getResources().getDisplayMetrics().density);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // Saving first and restoring to that count removes the clip again, so it does not affect
        // later drawing on the same canvas.
        int saved = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
