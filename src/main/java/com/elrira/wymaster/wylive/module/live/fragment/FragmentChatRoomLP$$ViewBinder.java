/*
 * Binds the view fields of FragmentChatRoomLP. bind creates an InnerUnbinder whose constructor
 * first runs the BaseFragment binder, then looks up each view by id in source and stores it in the
 * matching field of target.
 */
package com.elrira.wymaster.wylive.module.live.fragment;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment$$ViewBinder;

public class FragmentChatRoomLP$$ViewBinder<T extends FragmentChatRoomLP> extends BaseFragment$$ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // A new InnerUnbinder is made for each bind call, and the caller keeps it as the Unbinder
    // handle for releasing these bindings.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FragmentChatRoomLP> extends BaseFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // In Butter Knife, findRequiredViewAsType fails when the id is absent or the view has
      // another class, and the quoted field name appears in that error. So the layout must hold
      // all ten ids with these view types.
      target.lvComment = finder.findRequiredViewAsType(source, R.id.lvComment, "field 'lvComment'", ListView.class);
      target.edtComment = finder.findRequiredViewAsType(source, R.id.edtComment, "field 'edtComment'", EditText.class);
      target.tvHotWord = finder.findRequiredViewAsType(source, R.id.tvHotWord, "field 'tvHotWord'", TextView.class);
      target.tvSend = finder.findRequiredViewAsType(source, R.id.tvSend, "field 'tvSend'", TextView.class);
      target.ivGift = finder.findRequiredViewAsType(source, R.id.ivGift, "field 'ivGift'", ImageView.class);
      target.flBottom = finder.findRequiredViewAsType(source, R.id.flBottom, "field 'flBottom'", FrameLayout.class);
      target.ivTimerPic = finder.findRequiredViewAsType(source, R.id.ivTimerPic, "field 'ivTimerPic'", ImageView.class);
      target.tvNewGiftCount = finder.findRequiredViewAsType(source, R.id.tvNewGiftCount, "field 'tvNewGiftCount'", TextView.class);
      target.ivHasMessage = finder.findRequiredViewAsType(source, R.id.ivHasMessage, "field 'ivHasMessage'", ImageView.class);
      target.llGiftContent = finder.findRequiredViewAsType(source, R.id.llGiftContent, "field 'llGiftContent'", LinearLayout.class);
    }
  }
}
