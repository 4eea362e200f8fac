/*
 * Wraps an Activity, held through a WeakReference, together with a c value given at construction.
 * When the class loads it also builds a table of twenty strings, decoded by the same
 * position-keyed XOR with keys 16, 90, 35, 108 and 19.
 */
package cn.jpush.android.b.a;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.data.c;

import java.lang.ref.WeakReference;

public final class f {

    /**
     * Entries are decoded in array order during static initialization, before any constructor
     * runs.
     */
    private final static String[] STRINGS = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    private final WeakReference<Activity> activityRef;
    private final c data;

    // Strings are stored XOR-ed with a five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // For i = 6 the remainder is 1, so the key is 90.
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    public f(Context context, c data) {
        // The cast throws ClassCastException unless context is an Activity. The weak reference
        // lets that Activity be collected, after which get() returns null.
        activityRef = new WeakReference<>((Activity)context);
        this.data = data;
    }

}
