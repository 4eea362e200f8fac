/*
 * Binds FragmentAnchorManage's views once the base binder has run. It stores the list view in the
 * fragment's listView field. It also gives the add-manager button a debouncing click listener that
 * forwards taps to the fragment's onClick, and keeps that button in a field of the unbinder.
 */
package com.elrira.wymaster.wylive.module.anchor.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment$$ViewBinder;

public class FragmentAnchorManage$$ViewBinder<T extends FragmentAnchorManage> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends FragmentAnchorManage> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
        private View tvAddRoomManagerView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            target.listView = finder.findRequiredViewAsType(source, R.id.fragmentAnchorManageListView, "field 'listView'", ListView.class);
            // Required lookup, so a layout without this button fails at bind time with a message
            // naming the onClick method.
            View view = finder.findRequiredView(source, R.id.tvAddRoomManager, "method 'onClick'");
            tvAddRoomManagerView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }
    }
}
