/*
 * Draws the text as usual. When a bubble text is set, it then draws a filled circle in the top
 * right corner with that text centred in white. All sizes are scaled by screen density on every
 * draw.
 */
package com.elrira.wymaster.wylive.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;

/**
 * TextView with a small badge ("bubble") in its top right corner; a null bubble shows none.
 */
public class BubberTextView extends TextView {
    private String bubber;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getBubber() {
        return bubber;
    }

    public void setBubber(String bubber) {
        this.bubber = bubber;
        // invalidate triggers a redraw, so a new or cleared bubble shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bubber == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
        // The radius is at least 7dp and grows with the text: at density 2 a 10-pixel text gives
        // max(14, 5 + 6) = 14, and a 20-pixel text gives max(14, 16) = 16.
        float radius = Math.max(7 * density, paint.measureText(bubber) / 2 + 3 * density);
        // The centre sits one radius in from the right and top edges, so the circle touches both.
        float cx = getWidth() - radius;
        float cy = radius;
        paint.setColor(getResources().getColor(R.color.widget_badge));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so subtracting their mean moves the baseline
        // until the glyphs are centred vertically on cy.
        canvas.drawText(bubber, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
