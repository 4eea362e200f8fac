/*
 * Binds the header text view of the live search list's head holder by id, throwing if the layout
 * lacks it. It returns an Unbinder that clears the field and the held target, so later unbind
 * calls do nothing.
 */
package com.elrira.wymaster.wylive.module.search.ui.adapter;

import android.widget.TextView;

import butterknife.Unbinder;

import com.elrira.wymaster.wylive.R;

public class SearchLiveAdapter$LiveHeadItemHolder$$ViewBinder<T extends SearchLiveAdapter.LiveHeadItemHolder> implements butterknife.internal.ViewBinder<T> {
    @Override
    public Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
        return new FieldBinding<>(target, finder, source);
    }

    protected static class FieldBinding<T extends SearchLiveAdapter.LiveHeadItemHolder> implements Unbinder {
        protected T target;

        protected FieldBinding(T target, butterknife.internal.Finder finder, Object source) {
            this.target = target;

            // The quoted name appears only in the error raised for a missing view.
            target.tvHeadTips = finder.findRequiredViewAsType(source, R.id.tvHeadTips, "field 'tvHeadTips'", TextView.class);
        }

        @Override
        public void unbind() {
            if (target != null) {
                target.tvHeadTips = null;
                target = null;
            }
        }
    }
}
