/*
 * Binds MyLiveRoomActivity's views in the ButterKnife binder style. bind creates a Bindings
 * object, and its constructor first lets the base binder handle inherited fields. It then looks up
 * each required view in source, casts it and assigns it to the matching target field. The ibRight
 * button and the three tab labels also get click listeners, and each listener forwards the clicked
 * view to target.onClick, which dispatches on the view id. findRequiredView throws when an id is
 * absent, so the layout must contain every id used here.
 */
package com.elrira.wymaster.wylive.module.anchor;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder;
import com.elrira.wymaster.wylive.widget.CircleImageView;

public class MyLiveRoomActivity$$ViewBinder<T extends MyLiveRoomActivity> extends BaseAppCompatActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
     // All binding happens in the Bindings constructor, so every field is assigned by the time
     // bind returns.
     return new Bindings<T>(target, finder, source);
  }

  protected static class Bindings<T extends MyLiveRoomActivity> extends BaseAppCompatActivity$$ViewBinder.BaseFieldBinder<T> {
    private View ibRightView;

    private View tvTab1View;

    private View tvTab2View;

    private View tvTab3View;

    protected Bindings(final T target, Finder finder, Object source) {
      // The base binder runs first, so inherited fields are bound before the ones declared in
      // MyLiveRoomActivity.
      super(target, finder, source);

      // The description string only feeds the exception message that ButterKnife raises when the
      // view is missing.
      View view = finder.findRequiredView(source, R.id.ibRight, "field 'ibRight' and method 'onClick'");
      // The lookup and the cast are separate so the same view can serve both the field and the
      // click listener attached below.
      target.ibRight = finder.castView(view, R.id.ibRight, "field 'ibRight'");
      ibRightView = view;
      ibRightView.setOnClickListener(new IbRightClickListener(this, target));
      // Views without listeners are looked up and cast in one call; a view of another type makes
      // the cast fail.
      target.civAnchorIvHeader = finder.findRequiredViewAsType(source, R.id.civAnchorIvHeader, "field 'civAnchorIvHeader'" , CircleImageView.class);
      target.ivAnchorSex = finder.findRequiredViewAsType(source, R.id.ivAnchorSex, "field 'ivAnchorSex'" , ImageView.class);
      target.tvAnchorName = finder.findRequiredViewAsType(source, R.id.tvAnchorName, "field 'tvAnchorName'" , TextView.class);
      target.ivAnchorAuthentication = finder.findRequiredViewAsType(source, R.id.ivAnchorAuthentication, "field 'ivAnchorAuthentication'" , ImageView.class);
      target.tvAnchorRoomNum = finder.findRequiredViewAsType(source, R.id.tvAnchorRoomNum, "field 'tvAnchorRoomNum'" , TextView.class);
      target.tvLiveTime = finder.findRequiredViewAsType(source, R.id.tvLiveTime, "field 'tvLiveTime'" , TextView.class);
      target.tvReceiveGiftNum = finder.findRequiredViewAsType(source, R.id.tvReceiveGiftNum, "field 'tvReceiveGiftNum'" , TextView.class);
      target.tvReceiveBaitNum = finder.findRequiredViewAsType(source, R.id.tvReceiveBaitNum, "field 'tvReceiveBaitNum'" , TextView.class);
      View tab1 = finder.findRequiredView(source, R.id.tvTab1, "field 'tvTab1' and method 'onClick'");
      target.tvTab1 = finder.castView(tab1, R.id.tvTab1, "field 'tvTab1'");
      tvTab1View = tab1;
      tvTab1View.setOnClickListener(new Tab1ClickListener(this, target));
      View tab2 = finder.findRequiredView(source, R.id.tvTab2, "field 'tvTab2' and method 'onClick'");
      target.tvTab2 = finder.castView(tab2, R.id.tvTab2, "field 'tvTab2'");
      tvTab2View = tab2;
      tvTab2View.setOnClickListener(new Tab2ClickListener(this, target));
      View tab3 = finder.findRequiredView(source, R.id.tvTab3, "field 'tvTab3' and method 'onClick'");
      target.tvTab3 = finder.castView(tab3, R.id.tvTab3, "field 'tvTab3'");
      tvTab3View = tab3;
      tvTab3View.setOnClickListener(new Tab3ClickListener(this, target));
      target.moretabViewPager = finder.findRequiredViewAsType(source, R.id.moretabViewPager, "field 'moretabViewPager'" , ViewPager.class);
      target.llAnchorInfo = finder.findRequiredViewAsType(source, R.id.llAnchorInfo, "field 'llAnchorInfo'" , RelativeLayout.class);
      // The snake_case id img_anchor_bg is bound to the camelCase field imgAnchorBg.
      target.imgAnchorBg = finder.findRequiredViewAsType(source, R.id.img_anchor_bg, "field 'imgAnchorBg'" , ImageView.class);
    }
  }

  /**
   * Hands a click on one of the bound views to target.onClick.
   */
  static class TargetClickListener extends DebouncingOnClickListener {
    private final MyLiveRoomActivity target;

    TargetClickListener(MyLiveRoomActivity target) {
      this.target = target;
    }

    /**
     * DebouncingOnClickListener ignores a click that arrives before the main thread has handled
     * the previous one, so a rapid double tap reaches onClick once.
     */
    @Override public void doClick(View view) {
      target.onClick(view);
    }
  }

  /**
   * The four listener subclasses differ only by name. Each accepts the Bindings but keeps only the
   * target, so every click goes through the same doClick.
   */
  static final class IbRightClickListener extends TargetClickListener {
    IbRightClickListener(Bindings<?> binder, MyLiveRoomActivity target) {
      super(target);
    }
  }

  static final class Tab1ClickListener extends TargetClickListener {
    Tab1ClickListener(Bindings<?> binder, MyLiveRoomActivity target) {
      super(target);
    }
  }

  static final class Tab2ClickListener extends TargetClickListener {
    Tab2ClickListener(Bindings<?> binder, MyLiveRoomActivity target) {
      super(target);
    }
  }

  static final class Tab3ClickListener extends TargetClickListener {
    Tab3ClickListener(Bindings<?> binder, MyLiveRoomActivity target) {
      super(target);
    }
  }
}
