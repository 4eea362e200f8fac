/*
 * Gives FragmentPlayList's host a layout with no fixed title and no extra bind step.
 */
package com.elrira.wymaster.wylive.module.main.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.layout.holder.LayoutHolder;
import com.elrira.wymaster.wylive.R;

/**
 * Inflates fragment_livelist. setTitle stays empty because initViews sets the title from the intent
 * extras.
 */
public final class FragmentPlayList$$LayoutHolder implements LayoutHolder<Fragment> {
    @Override
    public void bind(Fragment fragment) {

    }

    @Override
    public void setTitle(TextView toolBar) {
    }

    @Override
    public View getView(Fragment fragment, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the caller adds the
        // view.
        return LayoutInflater.from(fragment.getContext()).inflate(R.layout.fragment_livelist, parent, false);
    }

}
