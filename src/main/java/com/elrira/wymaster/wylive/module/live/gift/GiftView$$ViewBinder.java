/*
 * Looks up each of GiftView's bound views by resource id in the source, stores them in the
 * target's fields, and sends clicks on four of them (the two tabs, recharge and send) to the
 * target's onClick. InnerUnbinder keeps its own references to those four clickable views. That
 * lets unbind remove their listeners and then null every bound field and the target itself.
 */
package com.elrira.wymaster.wylive.module.live.gift;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.widget.BubberTextView;

public class GiftView$$ViewBinder<T extends GiftView> implements ViewBinder<T> {
  /**
   * All lookups happen in the unbinder's constructor, so the returned Unbinder is the only handle
   * for undoing this binding.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GiftView> implements Unbinder {
    /**
     * Set to null by unbind; a null target means the binding is already undone, so a second unbind
     * call returns at once.
     */
    protected T target;

    /**
     * Held apart from target.tabGift so that its click listener can still be removed in unbind.
     */
    private View tabGiftView;

    private View tabMyCropsView;

    private View tvRechargeView;

    private View tvSendGiftView;

    /**
     * Each findRequired call fails when the id is absent from source, so the layout must hold all
     * ten ids. For clickable views the raw View is found first, then cast into the field, and that
     * same View gets the listener.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.bgTab = finder.findRequiredView(source, R.id.bg_tab, "field 'bgTab'");
      target.llTab = finder.findRequiredViewAsType(source, R.id.llTab, "field 'llTab'", LinearLayout.class);
      View view;
      view = finder.findRequiredView(source, R.id.tabGift, "field 'tabGift' and method 'onClick'");
      target.tabGift = finder.castView(view, R.id.tabGift, "field 'tabGift'");
      tabGiftView = view;
      // The listener forwards the clicked view to target.onClick, which switches on the view's id
      // to pick the action.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tabMycrops, "field 'tabMyCrops' and method 'onClick'");
      target.tabMyCrops = finder.castView(view, R.id.tabMycrops, "field 'tabMyCrops'");
      tabMyCropsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.vpGift = finder.findRequiredViewAsType(source, R.id.vp_gift, "field 'vpGift'", ViewPager.class);
      target.tvMyCoinsCount = finder.findRequiredViewAsType(source, R.id.tvMyCoinsCount, "field 'tvMyCoinsCount'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onClick'");
      target.tvRecharge = finder.castView(view, R.id.tv_recharge, "field 'tvRecharge'");
      tvRechargeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.llCoins = finder.findRequiredViewAsType(source, R.id.ll_coins, "field 'llCoins'", LinearLayout.class);
      target.tvLoginHint = finder.findRequiredViewAsType(source, R.id.tvLoginHint, "field 'tvLoginHint'", TextView.class);
      view = finder.findRequiredView(source, R.id.tvSendGift, "field 'tvSendGift' and method 'onClick'");
      target.tvSendGift = finder.castView(view, R.id.tvSendGift, "field 'tvSendGift'");
      tvSendGiftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      if (target == null) return;
      // Listeners are removed before the references are dropped, so these views no longer hold the
      // target through the anonymous listeners.
      tabGiftView.setOnClickListener(null);
      tabGiftView = null;
      tabMyCropsView.setOnClickListener(null);
      tabMyCropsView = null;
      tvRechargeView.setOnClickListener(null);
      tvRechargeView = null;
      tvSendGiftView.setOnClickListener(null);
      tvSendGiftView = null;
      target.bgTab = null;
      target.llTab = null;
      target.tabGift = null;
      target.tabMyCrops = null;
      target.vpGift = null;
      target.tvMyCoinsCount = null;
      target.tvRecharge = null;
      target.llCoins = null;
      target.tvLoginHint = null;
      target.tvSendGift = null;
      // Cleared last, so any later unbind call stops at the null check above.
      target = null;
    }
  }
}
