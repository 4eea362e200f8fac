/*
 * Binds FragmentMute's views after the base binder has run. The add button is looked up once, cast
 * and stored in the fragment's tvAddRoomManager field, and given a debouncing listener that
 * forwards clicks to the fragment's onClick; the unbinder keeps that button in a field. The list
 * view is then stored in listView. Both ids are required.
 */
package com.elrira.wymaster.wylive.module.anchor.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment$$ViewBinder;

public class FragmentMute$$ViewBinder<T extends FragmentMute> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends FragmentMute> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
        private View tvAddRoomManagerView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            View view = finder.findRequiredView(source, R.id.tvAddRoomManager, "field 'tvAddRoomManager' and method 'onClick'");
            // castView reuses the view found above, so a single lookup serves both the field and
            // the click listener.
            target.tvAddRoomManager = finder.castView(view, R.id.tvAddRoomManager, "field 'tvAddRoomManager'");
            tvAddRoomManagerView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.listView = finder.findRequiredViewAsType(source, R.id.fragmentAnchorManageListView, "field 'listView'", ListView.class);
        }
    }
}
