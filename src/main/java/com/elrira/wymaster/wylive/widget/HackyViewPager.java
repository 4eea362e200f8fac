/*
 * Both overrides run ViewPager's own handling and change the outcome only when it throws
 * IllegalArgumentException; other exceptions still pass through.
 */
package com.elrira.wymaster.wylive.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that drops the IllegalArgumentException a zoomable child's multi-touch can raise in
 * the pager's touch handling.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On that exception the pager does not intercept, so the event stays with the child.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On that exception the event is reported as not handled and is otherwise dropped.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
