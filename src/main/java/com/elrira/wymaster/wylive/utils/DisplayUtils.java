/*
 * Forwards dp conversion and screen width to DeviceUtils, so both classes always give the same
 * values.
 */
package com.elrira.wymaster.wylive.utils;

import android.content.Context;

/**
 * Other name of DeviceUtils' display helpers.
 */
public class DisplayUtils {

    public static int dp2px(Context context, int dp) {
        return DeviceUtils.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return DeviceUtils.deviceWidth(context);
    }
}
