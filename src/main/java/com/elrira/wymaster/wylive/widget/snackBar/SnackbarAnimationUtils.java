/*
 * Holds one interpolator instance, created when the class loads and shared by every user.
 */
package com.elrira.wymaster.wylive.widget.snackBar;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

/**
 * TSnackbar进入和退出动画的插值器
 */
class SnackbarAnimationUtils {
    static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
}
