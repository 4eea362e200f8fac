/*
 * Callback that receives the clicked view and its adapter position.
 */
package com.elrira.wymaster.wylive.common;

import android.view.View;

public interface RecycleViewItemClickListener {
	public void onItemClick(View v,int position);
}
