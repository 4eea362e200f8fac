/*
 * Binds FragmentAnchorContribute's views. It runs the base fragment binder first, then stores the
 * view with id fragmentAnchorContributeListView in the listView field. No unbind is declared here,
 * so unbinding is left to the base InnerUnbinder.
 */
package com.elrira.wymaster.wylive.module.anchor.fragment;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment$$ViewBinder;

public class FragmentAnchorContribute$$ViewBinder<T extends FragmentAnchorContribute> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder(target, finder, source);
    }

    protected static class InnerUnbinder<T extends FragmentAnchorContribute> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target, Finder finder, Object source) {
            // The super call runs first so the base fragment's bindings are in place before this
            // subclass adds its own field.
            super(target, finder, source);

            target.listView = finder.findRequiredViewAsType(source, R.id.fragmentAnchorContributeListView, "field 'listView'", ListView.class);
        }
    }
}
