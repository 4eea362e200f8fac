/*
 * Static forwarders that keep older helper names working: each method hands its arguments straight
 * to a CommonUtils method, and only replaceBlank does its own work.
 */
package com.elrira.wymaster.wylive.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

/**
 * Older names of CommonUtils' helpers; they delegate to it.
 */
public class Utils {

    public static String getProcessName(Context context) {
        return CommonUtils.getProcessName(context);
    }

    /** Counts of ten thousand and more as "1.2万". */
    public static String getnumberForms(int number, Context context) {
        return CommonUtils.formatNumber(number, 10000, "万");
    }

    public static void hiddenKeyBoard(Activity activity) {
        CommonUtils.hideSoftInput(activity);
    }

    public static boolean isFastDoubleClick() {
        return CommonUtils.isFastDoubleClick();
    }

    /** The text without spaces, tabs and line breaks. */
    public static String replaceBlank(String str) {
        // Null gives an empty string. Only space, tab, CR and LF are removed and other whitespace
        // stays, e.g. "a b\n" becomes "ab".
        return str == null ? "" : str.replaceAll("[ \t\r\n]", "");
    }

    public static void setFontDiffrentColor(String text, int start, int end, TextView tv, int colorRes) {
        CommonUtils.setPartTextColor(text, start, end, tv, colorRes);
    }
}
