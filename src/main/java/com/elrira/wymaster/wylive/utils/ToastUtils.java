package com.elrira.wymaster.wylive.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.elrira.wymaster.wylive.WYLiveApp;

/**
 * One reusable toast on the application context, shown on the main thread from any thread.
 */
public class ToastUtils {
    private static Toast toast;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        show(WYLiveApp.getContext().getString(resId));
    }

    public static void show(final String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(WYLiveApp.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
