/*
 * A Switch whose touch input can be turned off with setCheckedAble; the checked state can still be
 * changed from code, because only onTouchEvent is overridden.
 */
package com.elrira.wymaster.wylive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Switch;

public class CheckAbleSwitcher extends Switch {
    private boolean checkable = true;

    public CheckAbleSwitcher(Context context) {
        super(context);
    }

    public CheckAbleSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckAbleSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setCheckedAble(boolean checkable) {
        this.checkable = checkable;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (checkable) {
            return super.onTouchEvent(event);
        } else {
            // Not consuming the touch keeps the switch from toggling and lets the parent handle
            // the event.
            return false;
        }
    }
}
