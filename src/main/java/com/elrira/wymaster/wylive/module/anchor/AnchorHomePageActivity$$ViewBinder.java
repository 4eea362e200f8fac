/*
 * Binds the anchor home page's views and click handlers to the activity. bind creates an
 * InnerUnbinder, whose constructor first runs the base binder and then looks up each required view
 * by resource id in source, casts it and stores it in the matching field of target. Ten of those
 * views also get a debouncing click listener that forwards to target.onClick, and the unbinder
 * keeps a reference to each of them. The description string passed with every lookup names the
 * field, and the method where there is one, so a missing or mistyped view can be reported by name.
 */
package com.elrira.wymaster.wylive.module.anchor;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder;
import com.elrira.wymaster.wylive.widget.CircleImageView;

/**
 * T is bounded by the activity so the assignments below type-check against its fields; extending
 * the base binder lets the base class's own bindings run as well.
 */
public class AnchorHomePageActivity$$ViewBinder<T extends AnchorHomePageActivity> extends BaseAppCompatActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Binding happens entirely in the InnerUnbinder constructor, and the returned object is what
    // the caller keeps to undo it later.
    return new AnchorHomePageActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AnchorHomePageActivity> extends BaseAppCompatActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * One field per view that gets a click listener below, ten in all; views bound without a
     * listener are stored only on the target.
     */
    private View viewIbLeft;
    private View viewRlMessage;
    private View viewIvMore;
    private View viewTvAttention;
    private View viewRlComment;
    private View viewRlFan;
    private View viewRlContribute;
    private View viewRlManage;
    private View viewLlFragmentComment;
    private View viewLlAddManage;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // The base constructor runs first, so inherited fields are bound before any of this class's.
      super(target, finder, source);

      // findRequiredViewAsType finds and casts in one step; it is used for views that need no
      // listener.
      target.appBarLayout = finder.findRequiredViewAsType(source, R.id.anchorAppBar, "field 'appBarLayout'", AppBarLayout.class);
      target.rlInfo = finder.findRequiredViewAsType(source, R.id.anchorRlInfo, "field 'rlInfo'", LinearLayout.class);
      View view;
      // Clickable views take two steps: find the raw View once, then castView it into the field's
      // type, so the same instance that fills the field also receives the listener.
      view = finder.findRequiredView(source, R.id.ibLeft, "field 'ibLeft' and method 'onClick'");
      target.ibLeft = finder.castView(view, R.id.ibLeft, "field 'ibLeft'");
      viewIbLeft = view;
      // A debouncing listener drops a tap that arrives right after another before it resets, so a
      // quick double tap reaches onClick only once.
      viewIbLeft.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          // Every listener forwards to the same target.onClick, which picks the action by
          // switching on the view id.
          target.onClick(view);
        }
      });
      target.tvTollbarName = finder.findRequiredViewAsType(source, R.id.anchorTvTollbarName, "field 'tvTollbarName'", TextView.class);
      view = finder.findRequiredView(source, R.id.anchorRlMessage, "field 'rlMessage' and method 'onClick'");
      target.rlMessage = finder.castView(view, R.id.anchorRlMessage, "field 'rlMessage'");
      viewRlMessage = view;
      viewRlMessage.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.tvMessageNum = finder.findRequiredViewAsType(source, R.id.anchorTvMessageNum, "field 'tvMessageNum'", TextView.class);
      view = finder.findRequiredView(source, R.id.anchorIvMore, "field 'ivMore' and method 'onClick'");
      target.ivMore = finder.castView(view, R.id.anchorIvMore, "field 'ivMore'");
      viewIvMore = view;
      viewIvMore.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.rlHeader = finder.findRequiredViewAsType(source, R.id.anchorRlHeader, "field 'rlHeader'", RelativeLayout.class);
      target.ivHeader = finder.findRequiredViewAsType(source, R.id.anchorIvHeader, "field 'ivHeader'", CircleImageView.class);
      target.ivSex = finder.findRequiredViewAsType(source, R.id.anchorIvSex, "field 'ivSex'", ImageView.class);
      target.tvAnchorName = finder.findRequiredViewAsType(source, R.id.anchorTvName, "field 'tvAnchorName'", TextView.class);
      target.tvFansNum = finder.findRequiredViewAsType(source, R.id.anchorTvFansNum, "field 'tvFansNum'", TextView.class);
      target.tvLiveStraming = finder.findRequiredViewAsType(source, R.id.anchorTvLiveStreaming, "field 'tvLiveStraming'", TextView.class);
      view = finder.findRequiredView(source, R.id.anchorTvAttention, "field 'tvAttention' and method 'onClick'");
      target.tvAttention = finder.castView(view, R.id.anchorTvAttention, "field 'tvAttention'");
      viewTvAttention = view;
      viewTvAttention.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      // Lookup goes by id, not by name: the id anchorEdNotice fills the TextView field tvNotice.
      target.tvNotice = finder.findRequiredViewAsType(source, R.id.anchorEdNotice, "field 'tvNotice'", TextView.class);
      view = finder.findRequiredView(source, R.id.anchorRlComment, "field 'rlComment' and method 'onClick'");
      target.rlComment = finder.castView(view, R.id.anchorRlComment, "field 'rlComment'");
      viewRlComment = view;
      viewRlComment.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.tvComment = finder.findRequiredViewAsType(source, R.id.anchorTvComment, "field 'tvComment'", TextView.class);
      // vComment, vFan, vContribute and vManage are stored as plain View with no cast, since only
      // their visibility is changed.
      target.vComment = finder.findRequiredView(source, R.id.anchorVComment, "field 'vComment'");
      view = finder.findRequiredView(source, R.id.anchorRlFan, "field 'rlFan' and method 'onClick'");
      target.rlFan = finder.castView(view, R.id.anchorRlFan, "field 'rlFan'");
      viewRlFan = view;
      viewRlFan.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.tvFan = finder.findRequiredViewAsType(source, R.id.anchorTvFan, "field 'tvFan'", TextView.class);
      target.vFan = finder.findRequiredView(source, R.id.anchorVFan, "field 'vFan'");
      view = finder.findRequiredView(source, R.id.anchorRlContribute, "field 'rlContribute' and method 'onClick'");
      target.rlContribute = finder.castView(view, R.id.anchorRlContribute, "field 'rlContribute'");
      viewRlContribute = view;
      viewRlContribute.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.tvContribute = finder.findRequiredViewAsType(source, R.id.anchorTvContribute, "field 'tvContribute'", TextView.class);
      target.vContribute = finder.findRequiredView(source, R.id.anchorVContribute, "field 'vContribute'");
      view = finder.findRequiredView(source, R.id.anchorRlManage, "field 'rlManage' and method 'onClick'");
      target.rlManage = finder.castView(view, R.id.anchorRlManage, "field 'rlManage'");
      viewRlManage = view;
      viewRlManage.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.tvManage = finder.findRequiredViewAsType(source, R.id.anchorTvManage, "field 'tvManage'", TextView.class);
      target.vManage = finder.findRequiredView(source, R.id.anchorVManage, "field 'vManage'");
      target.viewPager = finder.findRequiredViewAsType(source, R.id.anchorViewPage, "field 'viewPager'", ViewPager.class);
      // The id llComment fills llFragmentComment, and at the next lookup the id tvComment fills
      // tvFragmentComment, while anchorTvComment fills tvComment; ids and field names do not line
      // up one to one.
      view = finder.findRequiredView(source, R.id.llComment, "field 'llFragmentComment' and method 'onClick'");
      target.llFragmentComment = finder.castView(view, R.id.llComment, "field 'llFragmentComment'");
      viewLlFragmentComment = view;
      viewLlFragmentComment.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.tvFragmentComment = finder.findRequiredViewAsType(source, R.id.tvComment, "field 'tvFragmentComment'", TextView.class);
      // The add-manager row is the tenth and last view wired to onClick.
      view = finder.findRequiredView(source, R.id.anchorLlFragmentManageAdd, "field 'llAddManage' and method 'onClick'");
      target.llAddManage = finder.castView(view, R.id.anchorLlFragmentManageAdd, "field 'llAddManage'");
      viewLlAddManage = view;
      viewLlAddManage.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.ivAnchorAuthentication = finder.findRequiredViewAsType(source, R.id.ivAnchorAuthentication, "field 'ivAnchorAuthentication'", ImageView.class);
    }
  }
}
