/*
 * Converts dp to pixels, reads the screen size from the display metrics and supplies a device id.
 */
package com.elrira.wymaster.wylive.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {
    private static final String KEY_DEVICE_ID = "deviceId";

    public static int dp2px(Context context, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int deviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int deviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** ANDROID_ID, or else a random id kept in the settings; never shorter than 5 characters. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty or too-short ANDROID_ID is replaced by an id kept in the settings.
        if (TextUtils.isEmpty(id) || id.length() < 5) {
            id = PreferenceUtils.getString(KEY_DEVICE_ID);
            if (id == null) {
                // A UUID without dashes is 32 hex characters. Saving it keeps the same id on later
                // calls.
                id = UUID.randomUUID().toString().replace("-", "");
                PreferenceUtils.putString(KEY_DEVICE_ID, id);
            }
        }
        return id;
    }
}
