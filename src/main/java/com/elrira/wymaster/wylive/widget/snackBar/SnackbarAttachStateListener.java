/*
 * Treats the snackbar view leaving its window while it is shown as a manual dismissal. The
 * onDismissed call is posted to TSnackbar.handler rather than made inside this callback, so it
 * runs after the detach dispatch has finished.
 */
package com.elrira.wymaster.wylive.widget.snackBar;

import android.view.View;

/**
 * TSnackbar的视图被移出窗口（例如页面关闭）时，把它当作手动关闭处理
 */
class SnackbarAttachStateListener implements TSnackbar.SnackbarLayout.AttachStateListener {
    private final TSnackbar snackbar;

    SnackbarAttachStateListener(TSnackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (snackbar.isShown()) {
            TSnackbar.handler.post(new Runnable() {
                @Override
                public void run() {
                    snackbar.onDismissed(SnackbarManager.DISMISS_EVENT_MANUAL);
                }
            });
        }
    }
}
