/*
 * Fills the view fields of a MyLiveRoom activity from its inflated layout and hooks up its click
 * handlers. bind hands all the work to an InnerUnbinder, whose constructor first lets the base
 * activity's unbinder bind the inherited fields and then looks up this screen's views. A view with
 * an id that is missing or of the wrong type fails right there at bind time, not later as a null.
 * The image button and the three tab views also get debouncing click listeners that all forward to
 * the same target.onClick.
 */
package com.elrira.wymaster.wylive.module.anchor;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder;
import com.elrira.wymaster.wylive.widget.CircleImageView;

public class MyLiveRoom$$ViewBinder<T extends MyLiveRoom> extends BaseAppCompatActivity$$ViewBinder<T> {
  /**
   * Binding happens as a side effect of building the unbinder, so the returned object is the one
   * that holds the bound state.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Extends the base unbinder so that one chain of constructors binds both the inherited and the
   * screen-specific views.
   */
  protected static class InnerUnbinder<T extends MyLiveRoom> extends BaseAppCompatActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Holds the four views that were given click listeners; views bound only as fields are not
     * kept here.
     */
    private View ibRightView;
    private View tvTab1View;
    private View tvTab2View;
    private View tvTab3View;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // Runs first so the base activity's views are bound before this screen's own lookups start.
      super(target, finder, source);

      View view;
      // findRequiredView throws when the id is absent; the description string only goes into that
      // error message.
      view = finder.findRequiredView(source, R.id.ibRight, "field 'ibRight' and method 'onClick'");
      // castView converts the found View to the field's declared type, ImageButton here, and
      // reports this field by name if the cast fails.
      target.ibRight = finder.castView(view, R.id.ibRight, "field 'ibRight'");
      ibRightView = view;
      // The debouncing listener turns a burst of quick taps into a single onClick call on the
      // activity.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      // Views with no click handler use findRequiredViewAsType, which does the lookup and the
      // typed cast in one step.
      target.civAnchorIvHeader = finder.findRequiredViewAsType(source, R.id.civAnchorIvHeader, "field 'civAnchorIvHeader'", CircleImageView.class);
      target.ivAnchorSex = finder.findRequiredViewAsType(source, R.id.ivAnchorSex, "field 'ivAnchorSex'", ImageView.class);
      target.tvAnchorName = finder.findRequiredViewAsType(source, R.id.tvAnchorName, "field 'tvAnchorName'", TextView.class);
      target.ivAnchorAuthentication = finder.findRequiredViewAsType(source, R.id.ivAnchorAuthentication, "field 'ivAnchorAuthentication'", ImageView.class);
      target.tvAnchorRoomNum = finder.findRequiredViewAsType(source, R.id.tvAnchorRoomNum, "field 'tvAnchorRoomNum'", TextView.class);
      target.tvLiveTime = finder.findRequiredViewAsType(source, R.id.tvLiveTime, "field 'tvLiveTime'", TextView.class);
      target.tvReceiveGiftNum = finder.findRequiredViewAsType(source, R.id.tvReceiveGiftNum, "field 'tvReceiveGiftNum'", TextView.class);
      target.tvReceiveBaitNum = finder.findRequiredViewAsType(source, R.id.tvReceiveBaitNum, "field 'tvReceiveBaitNum'", TextView.class);
      // The three tabs repeat the ibRight pattern, and onClick later tells them apart by view id.
      view = finder.findRequiredView(source, R.id.tvTab1, "field 'tvTab1' and method 'onClick'");
      target.tvTab1 = finder.castView(view, R.id.tvTab1, "field 'tvTab1'");
      tvTab1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.tvTab2, "field 'tvTab2' and method 'onClick'");
      target.tvTab2 = finder.castView(view, R.id.tvTab2, "field 'tvTab2'");
      tvTab2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.tvTab3, "field 'tvTab3' and method 'onClick'");
      target.tvTab3 = finder.castView(view, R.id.tvTab3, "field 'tvTab3'");
      tvTab3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.moretabViewPager = finder.findRequiredViewAsType(source, R.id.moretabViewPager, "field 'moretabViewPager'", ViewPager.class);
      target.llAnchorInfo = finder.findRequiredViewAsType(source, R.id.llAnchorInfo, "field 'llAnchorInfo'", RelativeLayout.class);
      // The layout id is img_anchor_bg while the field is imgAnchorBg, so renaming either one
      // means updating this line.
      target.imgAnchorBg = finder.findRequiredViewAsType(source, R.id.img_anchor_bg, "field 'imgAnchorBg'", ImageView.class);
    }
  }
}
