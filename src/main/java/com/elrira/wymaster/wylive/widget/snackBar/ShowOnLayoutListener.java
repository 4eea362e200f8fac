/*
 * Handles the snackbar view's first layout. It detaches itself before acting, so later layouts of
 * the view do not repeat the show.
 */
package com.elrira.wymaster.wylive.widget.snackBar;

import android.view.View;

/**
 * 首次布局完成后显示：无障碍服务未开启时播放进入动画，否则直接分发显示事件
 */
class ShowOnLayoutListener implements TSnackbar.SnackbarLayout.LayoutChangeListener {
    private final TSnackbar snackbar;

    ShowOnLayoutListener(TSnackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom) {
        snackbar.view.setOnLayoutChangeListener(null);
        if (snackbar.isAccessibilityDisabled()) {
            snackbar.animateIn();
        } else {
            snackbar.dispatchShown();
        }
    }
}
