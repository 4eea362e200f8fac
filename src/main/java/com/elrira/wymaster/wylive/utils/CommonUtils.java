/*
 * Static helpers for the process name, the soft keyboard, a double-click guard, network state,
 * coloured text spans and short number formatting. Several methods are second names that simply
 * forward to another: hideSoftKeyboard and onLoginSuccess call hideSoftInput, isNetworkConnected
 * calls isNetworkAvailable, and setSpanColor calls setPartTextColor.
 */
package com.elrira.wymaster.wylive.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.List;

public class CommonUtils {
    /**
     * Time of the last isFastDoubleClick call, shared by every caller. It starts at 0, so the
     * first call is never fast.
     */
    private static long lastClickTime;

    /**
     * Name of the process this code runs in (the one whose pid is ours), or null when unknown.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or process list ends in null.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's window token still lets the keyboard be
            // closed.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    /** Keyboard away once the user is logged in (the login screens' closing step). */
    public static void onLoginSuccess(Activity activity) {
        hideSoftInput(activity);
    }

    /** True for a second click within 500 ms of the one before. */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Every call becomes the new reference, fast or not. Calls at 0, 400 and 800 ms return
        // false, true, true.
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only an active network that is connected counts; no network, or one still connecting,
        // gives false.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** Shows text with the characters [start, end) in the given colour. */
    public static void setPartTextColor(String text, int start, int end, TextView tv, int colorRes) {
        SpannableString span = new SpannableString(text);
        // Clamps the range into the text. Start 3 and end 99 on "hello" colour "lo", and an end
        // before the start gives an empty span.
        start = Math.max(0, Math.min(start, text.length()));
        end = Math.max(start, Math.min(end, text.length()));
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(tv.getContext(), colorRes)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(span);
    }

    public static void setSpanColor(String text, int start, int end, TextView tv, int colorRes) {
        setPartTextColor(text, start, end, tv, colorRes);
    }

    /** 12345, 10000, "万" gives "1.2万"; a value below the unit stays a plain number. */
    public static String formatNumber(long value, int unit, String unitText) {
        // Negative values also land here and print unchanged.
        if (value < unit) {
            return String.valueOf(value);
        }
        // Truncates rather than rounds: 12345 * 10 / 10000 = 12 tenths, giving 1.2, and 19999
        // gives 19 tenths, giving 1.9.
        long tenths = value * 10 / unit;
        // A whole number drops the ".0", so 20000 gives 2 followed by the unit text.
        if (tenths % 10 == 0) {
            return tenths / 10 + unitText;
        }
        return tenths / 10 + "." + tenths % 10 + unitText;
    }
}
