/*
 * Static wrappers over android.util.Log: log and debug both end in d at debug level, and e logs at
 * error level.
 */
package com.elrira.wymaster.wylive.utils;

import android.util.Log;

/**
 * Debug logging.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
