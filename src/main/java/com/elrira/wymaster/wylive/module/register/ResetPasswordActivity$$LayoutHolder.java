/*
 * Supplies the reset-password screen's layout and title: bind sets the activity's content view
 * directly, so getView returns null and no separate view is built.
 */
package com.elrira.wymaster.wylive.module.register;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.layout.holder.LayoutHolder;
import com.elrira.wymaster.wylive.R;

public final class ResetPasswordActivity$$LayoutHolder
  implements LayoutHolder<Activity>
{
  public void bind(Activity activity)
  {
    activity.setContentView(R.layout.acitivity_resetpassword);
  }

  public void setTitle(TextView title)
  {
    title.setText("忘记密码");
  }

  public View getView(Activity activity, ViewGroup container)
  {
    return null;
  }
}
