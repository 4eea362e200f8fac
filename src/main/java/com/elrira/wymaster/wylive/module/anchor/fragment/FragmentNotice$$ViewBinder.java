/*
 * Binds FragmentNotice's views after the base fragment binding. It looks up the notice TextView
 * into the fragment's field. It also turns clicks on the edit icon into calls to the fragment's
 * onClick, through a debouncing listener so that rapid repeat taps collapse into one call.
 */
package com.elrira.wymaster.wylive.module.anchor.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment$$ViewBinder;

public class FragmentNotice$$ViewBinder<T extends FragmentNotice>
    extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FragmentNotice>
      extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * Holds the edit icon view that received the click listener.
     */
    private View ivEditNoticeView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);
      // This is a required lookup: binding fails if the layout has no view with this id.
      target.tvNoticeContent = finder.findRequiredViewAsType(source, R.id.tvNoticeContent, "field 'tvNoticeContent'", TextView.class);
      View view;
      view = finder.findRequiredView(source, R.id.ivEditNotice, "method 'onClick'");
      ivEditNoticeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    }
  }
}
