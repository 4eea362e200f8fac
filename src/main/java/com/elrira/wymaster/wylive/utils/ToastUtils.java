/*
 * Shows short toasts on the application context and keeps one Toast in a static field that later
 * calls reuse.
 */
package com.elrira.wymaster.wylive.utils;

import android.widget.Toast;

import com.elrira.wymaster.wylive.WYLiveApp;

/**
 * One reusable toast on the application context.
 */
public class ToastUtils {
    private static Toast toast;

    public static void show(int resId) {
        show(WYLiveApp.getContext().getString(resId));
    }

    public static void show(String msg) {
        // The first call creates the toast and later calls only change its text, so rapid messages
        // replace each other in one toast.
        if (toast == null) {
            toast = Toast.makeText(WYLiveApp.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
