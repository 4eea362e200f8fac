/*
 * Lets callers use View.postOnAnimation, which needs API 16, from code built for older levels.
 */
package com.elrira.wymaster.wylive.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Contains methods only available in SDK 16 and above
 */
@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
