/*
 * Connects the swipe-to-dismiss behaviour to the snackbar and SnackbarManager. A finished swipe
 * hides the view and dispatches a swipe dismissal.
 */
package com.elrira.wymaster.wylive.widget.snackBar;

import android.support.design.widget.SwipeDismissBehavior;
import android.view.View;

/**
 * 滑动关闭：拖动时暂停计时，停下后恢复，滑走后关闭
 */
class DismissListener implements SwipeDismissBehavior.OnDismissListener {
    private final TSnackbar snackbar;

    DismissListener(TSnackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onDismiss(View view) {
        view.setVisibility(View.GONE);
        snackbar.dispatchDismiss(SnackbarManager.DISMISS_EVENT_SWIPE);
    }

    @Override
    public void onDragStateChanged(int state) {
        switch (state) {
            case SwipeDismissBehavior.STATE_DRAGGING:
            case SwipeDismissBehavior.STATE_SETTLING:
                // Both dragging and settling stop the timer, so the snackbar cannot time out under
                // the finger or mid-slide. IDLE goes through scheduleTimeout, which starts the
                // full duration again rather than the remainder.
                SnackbarManager.getInstance().pauseTimeout(snackbar.managerCallback);
                break;
            case SwipeDismissBehavior.STATE_IDLE:
                SnackbarManager.getInstance().resumeTimeout(snackbar.managerCallback);
                break;
            default:
                break;
        }
    }
}
