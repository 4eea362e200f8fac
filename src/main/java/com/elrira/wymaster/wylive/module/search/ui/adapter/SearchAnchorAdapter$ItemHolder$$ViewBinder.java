/*
 * Looks up the eight views of an anchor search row by resource id and stores them in the row
 * holder's fields, returning an Unbinder that later clears them. Every lookup runs through the
 * finder against the same source, and each stands alone, so their order has no effect.
 */
package com.elrira.wymaster.wylive.module.search.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.widget.CircleImageView;

public class SearchAnchorAdapter$ItemHolder$$ViewBinder<T extends SearchAnchorAdapter.ItemHolder> implements butterknife.internal.ViewBinder<T> {
    @Override
    public Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
        return new FieldBinding<>(target, finder, source);
    }

    protected static class FieldBinding<T extends SearchAnchorAdapter.ItemHolder> implements Unbinder {
        protected T target;

        protected FieldBinding(T target, butterknife.internal.Finder finder, Object source) {
            this.target = target;

            // Each call throws if the id is absent from the source or the view is not of the named
            // class, and the quoted text names the field in that message, so a layout change that
            // drops an id fails here at bind time rather than later through a null field.
            target.imgAnchorHeader = finder.findRequiredViewAsType(source, R.id.img_anchor_header, "field 'imgAnchorHeader'", CircleImageView.class);
            target.tvAnchorRoom = finder.findRequiredViewAsType(source, R.id.tv_anchor_room, "field 'tvAnchorRoom'", TextView.class);
            target.tvAnchorFans = finder.findRequiredViewAsType(source, R.id.tv_anchor_fans, "field 'tvAnchorFans'", TextView.class);
            target.tvAnchorName = finder.findRequiredViewAsType(source, R.id.tv_anchor_name, "field 'tvAnchorName'", TextView.class);
            target.tvAnchorAttentionState = finder.findRequiredViewAsType(source, R.id.tvAnchorAttentionState, "field 'tvAnchorAttentionState'", TextView.class);
            target.ivSex = finder.findRequiredViewAsType(source, R.id.ivSex, "field 'ivSex'", ImageView.class);
            target.llAnchorItem = finder.findRequiredViewAsType(source, R.id.llAnchorItem, "field 'llAnchorItem'", LinearLayout.class);
            target.ivAuthentication = finder.findRequiredViewAsType(source, R.id.ivAuthentication, "field 'ivAuthentication'", ImageView.class);
        }

        @Override
        public void unbind() {
            // The null check makes repeat calls harmless, and clearing target also drops this
            // binding's reference to the holder.
            if (target != null) {
                target.imgAnchorHeader = null;
                target.tvAnchorRoom = null;
                target.tvAnchorFans = null;
                target.tvAnchorName = null;
                target.tvAnchorAttentionState = null;
                target.ivSex = null;
                target.llAnchorItem = null;
                target.ivAuthentication = null;
                target = null;
            }
        }
    }
}
