/*
 * Provides the fragment's root view by inflating fragment_video_list. bind and setTitle are left
 * empty, so the title view is not touched.
 */
package com.elrira.wymaster.wylive.module.game.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;

public final class FragmentGameVideoListHot$$LayoutHolder implements com.layout.holder.LayoutHolder<Fragment> {

    @Override
    public void bind(Fragment fragment) {
    }

    @Override
    public void setTitle(TextView titleView) {
    }

    @Override
    public View getView(Fragment fragment, ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout params, and the caller attaches
        // the view.
        return LayoutInflater.from(fragment.getContext()).inflate(R.layout.fragment_video_list, parent, false);
    }
}
