/*
 * A Dialog in the Dialog style that takes the given view as its whole content.
 */
package com.elrira.wymaster.wylive.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.elrira.wymaster.wylive.R;

/**
 * Untitled centred dialog holding the given view. It shows as soon as it is made: the screens that
 * make one fill its views and wire its buttons afterwards, and some never call show() themselves.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View contentView) {
        super(context, R.style.Dialog);
        // The content is set before show(), so the dialog appears already holding the caller's
        // view.
        setContentView(contentView);
        show();
    }
}
