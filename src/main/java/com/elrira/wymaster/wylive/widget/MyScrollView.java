/*
 * A ScrollView that leaves a drag to its children when, since the finger went down, the drag has
 * moved further sideways than up or down. It also reports each change of scroll position to one
 * optional listener. The touch state lives in the last-point and running-total fields, which
 * ACTION_DOWN resets before each new gesture.
 */
package com.elrira.wymaster.wylive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private float lastX;
    private float lastY;
    private OnMyScrollListener scrollListener;
    private float accumulatedDy;
    private float accumulatedDx;

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                accumulatedDy = 0;
                accumulatedDx = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();

                // Each move adds its absolute step, so back-and-forth motion counts in full: steps
                // (+10,+3) then (-8,+2) give dx 18 and dy 5, and the drag is left to the child.
                accumulatedDx += Math.abs(currentX - lastX);
                accumulatedDy += Math.abs(currentY - lastY);

                lastX = currentX;
                lastY = currentY;
                // 横向滑动距离大于纵向时不拦截，交给子View处理
                if (accumulatedDx > accumulatedDy) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setOnMyScrollListener(OnMyScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after the ScrollView has updated its own scroll state; l and t are the new
        // horizontal and vertical offsets.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public interface OnMyScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
