/*
 * Reads and writes one private SharedPreferences file named by NAME on the application context;
 * every call looks the file up again through prefs().
 */
package com.elrira.wymaster.wylive.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrira.wymaster.wylive.WYLiveApp;

/**
 * The app's settings file.
 */
public class PreferenceUtils {
    private static final String NAME = "wylive";

    private static SharedPreferences prefs() {
        return WYLiveApp.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right after this already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // Null when the key was never stored or has been removed.
        return prefs().getString(key, null);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
