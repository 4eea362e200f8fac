/*
 * Links SnackbarManager to the TSnackbar. Instead of acting directly, show and dismiss post
 * MSG_SHOW or MSG_DISMISS to TSnackbar.handler, with the snackbar as obj and, for a dismissal, the
 * event as arg1. SnackbarHandlerCallback decodes the same codes.
 */
package com.elrira.wymaster.wylive.widget.snackBar;

/**
 * SnackbarManager的回调：把显示和关闭交给TSnackbar.handler，在主线程上执行
 */
class TSnackbarManagerCallback implements SnackbarManager.ManagerCallback {
    static final int MSG_SHOW = 0;
    static final int MSG_DISMISS = 1;

    private final TSnackbar snackbar;

    TSnackbarManagerCallback(TSnackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void show() {
        TSnackbar.handler.obtainMessage(MSG_SHOW, snackbar).sendToTarget();
    }

    @Override
    public void dismiss(int event) {
        TSnackbar.handler.obtainMessage(MSG_DISMISS, event, 0, snackbar).sendToTarget();
    }
}
