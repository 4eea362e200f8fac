/*
 * Forwards text to ToastUtils.show and shares its single toast.
 */
package com.elrira.wymaster.wylive.utils;

/**
 * Other name of ToastUtils.
 */
public class ToastUtil {

    public static void show(String msg) {
        ToastUtils.show(msg);
    }
}
