/*
 * Gives TSnackbar sizes in pixels: the system status bar height looked up by resource name, a 48dp
 * default height, and a margin setter.
 */
package com.elrira.wymaster.wylive.widget.snackBar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * TSnackbar的尺寸工具
 */
class SnackbarUtils {
    /** 默认高度，单位dp */
    private static final int DEFAULT_HEIGHT_DP = 48;

    /**
     * 状态栏高度（像素），取不到时为0
     */
    static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system has no such dimen, and the next line then
        // reports a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * TSnackbar的默认高度（像素）
     */
    static int getDefaultHeight(Context context) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 48dp at density 1.33 is
        // 63.84, which becomes 64 rather than 63.
        return (int) (DEFAULT_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose layout params lack margins are left unchanged, with no error and no
        // relayout.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
