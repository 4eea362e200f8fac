/*
 * A TextView subclass with only the two-argument constructor that layout inflation uses; gift rows
 * cast their count view to it.
 */
package com.elrira.wymaster.wylive.module.live.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GiftTextView extends TextView {
	public GiftTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
