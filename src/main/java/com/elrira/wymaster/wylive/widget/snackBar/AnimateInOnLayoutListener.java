/*
 * Starts the enter animation at the snackbar view's first layout change. It removes itself first,
 * so later layouts do not replay the animation.
 */
package com.elrira.wymaster.wylive.widget.snackBar;

import android.view.View;

/**
 * 首次布局完成后播放进入动画
 */
class AnimateInOnLayoutListener implements TSnackbar.SnackbarLayout.LayoutChangeListener {
    private final TSnackbar snackbar;

    AnimateInOnLayoutListener(TSnackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom) {
        snackbar.view.setOnLayoutChangeListener(null);
        snackbar.animateIn();
    }
}
