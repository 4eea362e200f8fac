/*
 * Tells the snackbar it is shown, through dispatchShown, once its enter animation ends. The start
 * and repeat callbacks do nothing.
 */
package com.elrira.wymaster.wylive.widget.snackBar;

import android.view.animation.Animation;

/**
 * 进入动画结束时分发显示事件
 */
class AnimateInListener implements Animation.AnimationListener {
    private final TSnackbar snackbar;

    AnimateInListener(TSnackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        snackbar.dispatchShown();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
