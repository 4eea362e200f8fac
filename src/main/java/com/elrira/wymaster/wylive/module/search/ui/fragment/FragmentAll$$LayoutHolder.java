/*
 * Supplies the content view for FragmentAll by inflating fragment_search_all against the given
 * container. bind and setTitle do nothing.
 */
package com.elrira.wymaster.wylive.module.search.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;

public final class FragmentAll$$LayoutHolder implements com.layout.holder.LayoutHolder<Fragment> {
    @Override
    public void bind(Fragment target) {

    }

    @Override
    public void setTitle(TextView titleView) {

    }

    @Override
    public View getView(Fragment target, ViewGroup container) {
        // Passing false lets the container supply layout parameters while leaving the attaching to
        // the caller.
        return LayoutInflater.from(target.getContext()).inflate(R.layout.fragment_search_all, container, false);
    }
}
