/*
 * Callback for a click on a list item, given the clicked view and its position.
 */
package com.elrira.wymaster.wylive.common;

import android.view.View;

public interface ItemClickListener extends RecycleViewItemClickListener {
	public void onItemClick(View v, int position);
}
