/*
 * Supplies the layout for FragmentMineV2's host: getView inflates fragment_minev2 from the
 * fragment's context without attaching it to parent, setTitle writes the fixed title "我的" into the
 * toolbar, and bind does nothing.
 */
package com.elrira.wymaster.wylive.module.main.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.layout.holder.LayoutHolder;
import com.elrira.wymaster.wylive.R;

public final class FragmentMineV2$$LayoutHolder implements LayoutHolder<Fragment> {

    @Override
    public void bind(Fragment fragment) {
    }

    @Override
    public void setTitle(TextView toolBar) {
        toolBar.setText("我的");
    }

    @Override
    public View getView(Fragment fragment, ViewGroup parent) {
        return LayoutInflater.from(fragment.getContext()).inflate(R.layout.fragment_minev2, parent, false);
    }
}
