/*
 * Puts the share layout in a bottom, full-width dialog and makes itself the click listener of the
 * four target views and the cancel view. onClick routes every tap: the dialog closes, and only
 * target taps go on to the listener set by setOnMenuClickListener, which gets the tapped view and
 * can match its id.
 */
package com.elrira.wymaster.wylive.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.elrira.wymaster.wylive.R;

/**
 * Bottom share menu (WeChat, Moments, QQ, QZone, cancel). A tap on a target closes the menu and
 * hands the tapped view (ids tvShareWeChat, tvShareMoments, tvShareQQ, tvShareQZone) to the menu
 * listener.
 */
public class ExpertMorePopupWindow extends Dialog implements View.OnClickListener {
    private static final int[] TARGETS = {R.id.tvShareWeChat, R.id.tvShareMoments, R.id.tvShareQQ, R.id.tvShareQZone};
    private View.OnClickListener menuClickListener;

    public ExpertMorePopupWindow(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.widget_dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every id in TARGETS must exist in the layout, or findViewById returns null and setting
        // its listener throws.
        for (int id : TARGETS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.tvShareCancel).setOnClickListener(this);
    }

    public void setOnMenuClickListener(View.OnClickListener listener) {
        this.menuClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Cancel never reaches the listener, and with no listener set a tap only closes the menu.
        if (v.getId() != R.id.tvShareCancel && menuClickListener != null) {
            menuClickListener.onClick(v);
        }
    }
}
