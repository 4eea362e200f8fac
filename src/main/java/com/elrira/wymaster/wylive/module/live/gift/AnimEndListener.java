/*
 * Removes the target view from the given parent once the animator it listens to ends, so an
 * animated view leaves the layout when its animation finishes.
 */
package com.elrira.wymaster.wylive.module.live.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class AnimEndListener
        extends AnimatorListenerAdapter {
    private ViewGroup mParent;
    private View target;

    public AnimEndListener(ViewGroup parent, View target) {
        this.mParent = parent;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Runs on every normal end; the removal uses the view passed to the constructor, not the
        // animation's target.
        mParent.removeView(target);
    }
}
