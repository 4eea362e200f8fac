/*
 * Reads one meta-data entry from the app's own manifest through the package manager and hands it
 * back as text.
 */
package com.elrira.wymaster.wylive.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtils {

    /** The application's meta-data value under key, or null when there is none. */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            // metaData is null when the manifest declares no meta-data, so a missing bundle and a
            // missing key both end as null.
            Object value = data == null ? null : data.get(key);
            // toString turns non-string entries into text, e.g. an integer entry 5 comes back as
            // "5".
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
