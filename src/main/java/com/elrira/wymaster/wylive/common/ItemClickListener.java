package com.elrira.wymaster.wylive.common;

import android.view.View;

public interface ItemClickListener {
	public void onItemClick(View v, int position);
}
