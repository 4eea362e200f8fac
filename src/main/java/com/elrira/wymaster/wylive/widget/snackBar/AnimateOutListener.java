/*
 * Calls onDismissed with the event fixed at construction when the exit animation ends, so the
 * reason that started the hide is the one reported after it.
 */
package com.elrira.wymaster.wylive.widget.snackBar;

import android.view.animation.Animation;

/**
 * 退出动画结束时移除TSnackbar
 */
class AnimateOutListener implements Animation.AnimationListener {
    private final TSnackbar snackbar;
    private final int event;

    AnimateOutListener(TSnackbar snackbar, int event) {
        this.snackbar = snackbar;
        this.event = event;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        snackbar.onDismissed(event);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
