/*
 * Supplies the anchor search tab's view by inflating fragment_search_all; bind and setTitle do
 * nothing.
 */
package com.elrira.wymaster.wylive.module.search.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.layout.holder.LayoutHolder;
import com.elrira.wymaster.wylive.R;

public final class FragmentAnchor$$LayoutHolder implements LayoutHolder<Fragment> {
  @Override public void bind(Fragment host) {
  }

  @Override  public void setTitle(TextView v) {
  }

  @Override public View getView(Fragment host, ViewGroup parent) {
    // With attachToRoot false, parent only resolves the root's layout params, and the caller
    // attaches the returned view.
    return LayoutInflater.from(host.getContext()).inflate(R.layout.fragment_search_all, parent, false);
  }
}
