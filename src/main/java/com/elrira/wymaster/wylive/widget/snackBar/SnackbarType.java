/*
 * Pairs each TSnackbar kind with a color resource id and a string resource id. These are ids the
 * caller still has to resolve through resources, not the color or text themselves.
 */
package com.elrira.wymaster.wylive.widget.snackBar;

import com.elrira.wymaster.wylive.R;

/**
 * TSnackbar的类型：每种类型一个背景颜色和一条消息
 */
public enum SnackbarType {
    SUCCESS(R.color.tsnackbar_success, R.string.tsnackbar_success),
    ERROR(R.color.tsnackbar_error, R.string.tsnackbar_error),
    WARNING(R.color.tsnackbar_warning, R.string.tsnackbar_warning);

    private final int colorRes;
    private final int messageRes;

    SnackbarType(int colorRes, int messageRes) {
        this.colorRes = colorRes;
        this.messageRes = messageRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getMessageRes() {
        return messageRes;
    }
}
