/*
 * Decodes TSnackbar.handler messages. The message's what picks the action, obj carries the
 * TSnackbar, and for a dismissal arg1 is the event handed to hide. Unknown codes return false to
 * the handler.
 */
package com.elrira.wymaster.wylive.widget.snackBar;

import android.os.Handler;
import android.os.Message;

/**
 * TSnackbar.handler的消息处理：显示或隐藏消息里的TSnackbar
 */
class SnackbarHandlerCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TSnackbarManagerCallback.MSG_SHOW:
                ((TSnackbar) msg.obj).showView();
                return true;
            case TSnackbarManagerCallback.MSG_DISMISS:
                ((TSnackbar) msg.obj).hide(msg.arg1);
                return true;
            default:
                return false;
        }
    }
}
