/*
 * Looks up the six row views of one mute-list item by id and stores them in the matching
 * FragmentMuteAdapter.ViewHolder fields. bind hands the work to an InnerUnbinder, whose
 * constructor does every lookup at once. Its unbind later nulls those fields and the held target,
 * so the holder no longer keeps the row views.
 */
package com.elrira.wymaster.wylive.module.anchor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.widget.CircleImageView;

public class FragmentMuteAdapter$ViewHolder$$ViewBinder<T extends FragmentMuteAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder(target, finder, source);
    }

    protected static class InnerUnbinder<T extends FragmentMuteAdapter.ViewHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails when the id is absent from the inflated row or the view
            // is not of the given class. The quoted field name appears in that failure message.
            target.civAnchorHeader = finder.findRequiredViewAsType(source, R.id.civAnchorHeader, "field 'civAnchorHeader'", CircleImageView.class);
            target.tvAnchorName = finder.findRequiredViewAsType(source, R.id.tvAnchorName, "field 'tvAnchorName'", TextView.class);
            target.ivAnchorSex = finder.findRequiredViewAsType(source, R.id.ivAnchorSex, "field 'ivAnchorSex'", ImageView.class);
            target.ivAnchorAuthentication = finder.findRequiredViewAsType(source, R.id.ivAnchorAuthentication, "field 'ivAnchorAuthentication'", ImageView.class);
            target.ivDelete = finder.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
            target.tvTime = finder.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // The target is nulled at the end of unbind, so this guard makes a second unbind throw
            // instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.civAnchorHeader = null;
            target.tvAnchorName = null;
            target.ivAnchorSex = null;
            target.ivAnchorAuthentication = null;
            target.ivDelete = null;
            target.tvTime = null;
            this.target = null;
        }
    }
}
