/*
 * Forwards error logs to LogUtil.e with the same tag and message.
 */
package com.elrira.wymaster.wylive.utils;

/**
 * Short name of LogUtil.
 */
public class L {

    public static void e(String tag, String msg) {
        LogUtil.e(tag, msg);
    }
}
