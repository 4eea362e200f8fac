/*
 * Looks up the eleven views of a live search card by resource id and stores them in the card
 * holder's fields, returning an Unbinder whose unbind clears them all. The adapter's bind step
 * later resizes the poster and repositions the anchor info and content blocks through these
 * fields, so each of these ids must exist in the card layout.
 */
package com.elrira.wymaster.wylive.module.search.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.widget.CircleImageView;
import com.elrira.wymaster.wylive.widget.roundImageView.RoundedImageView;

public class SearchLiveAdapter$LivePlayItemHolder$$ViewBinder<T extends SearchLiveAdapter.LivePlayItemHolder> implements butterknife.internal.ViewBinder<T> {
    @Override
    public Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
        return new FieldBinding<>(target, finder, source);
    }

    protected static class FieldBinding<T extends SearchLiveAdapter.LivePlayItemHolder> implements Unbinder {
        protected T target;

        protected FieldBinding(T target, butterknife.internal.Finder finder, Object source) {
            this.target = target;

            // Each typed lookup throws if the id is missing or the view is not of the named class;
            // the quoted text labels the field in that error.
            target.llLivePlayItem = finder.findRequiredViewAsType(source, R.id.llLivePlayItem, "field 'llLivePlayItem'", LinearLayout.class);
            target.ivLivePlayPoster = finder.findRequiredViewAsType(source, R.id.ivLivePlayPoster, "field 'ivLivePlayPoster'", RoundedImageView.class);
            target.anchorHeader = finder.findRequiredViewAsType(source, R.id.anchorHeader, "field 'anchorHeader'", CircleImageView.class);
            target.tvNickName = finder.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
            target.tvContent = finder.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
            // bottomView is declared as a plain View, so only its presence is checked, not its
            // class.
            target.bottomView = finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
            target.tvGameName = finder.findRequiredViewAsType(source, R.id.tvGameName, "field 'tvGameName'", TextView.class);
            target.anchorSex = finder.findRequiredViewAsType(source, R.id.anchorSex, "field 'anchorSex'", ImageView.class);
            // The adapter casts the layout params of rlAnchorInfo and llContent to
            // RelativeLayout.LayoutParams, so in the layout their parent must be a RelativeLayout.
            target.rlAnchorInfo = finder.findRequiredViewAsType(source, R.id.rlAnchorInfo, "field 'rlAnchorInfo'", RelativeLayout.class);
            target.tvLivePeople = finder.findRequiredViewAsType(source, R.id.tvLivePeople, "field 'tvLivePeople'", TextView.class);
            target.llContent = finder.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            // Guarded so a second unbind leaves everything untouched.
            if (target != null) {
                target.llLivePlayItem = null;
                target.ivLivePlayPoster = null;
                target.anchorHeader = null;
                target.tvNickName = null;
                target.tvContent = null;
                target.bottomView = null;
                target.tvGameName = null;
                target.anchorSex = null;
                target.rlAnchorInfo = null;
                target.tvLivePeople = null;
                target.llContent = null;
                target = null;
            }
        }
    }
}
