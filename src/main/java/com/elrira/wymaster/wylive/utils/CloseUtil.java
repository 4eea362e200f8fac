/*
 * Closes a Closeable, accepting null and printing an IOException instead of rethrowing it.
 */
package com.elrira.wymaster.wylive.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtil {

    public static void close(Closeable closeable) {
        // Null is accepted, so callers can pass a stream that was never opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
