/*
 * Scrolls a ListView to its last row and tells whether that row is shown.
 */
package com.elrira.wymaster.wylive.utils;

import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil {

    public static void scrollToBottom(final ListView listView) {
        // Posted so the scroll runs after pending layout, once the list reflects the adapter's
        // current count.
        listView.post(new Runnable() {
            @Override
            public void run() {
                ListAdapter adapter = listView.getAdapter();
                // A list with no adapter or no rows is left as it is.
                if (adapter != null && adapter.getCount() > 0) {
                    listView.setSelection(adapter.getCount() - 1);
                }
            }
        });
    }

    /** True when the list is empty or its last row is on screen. */
    public static boolean isLastMessageVisible(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return true;
        }
        // With 10 rows this is true once row 9 is even partly on screen.
        return listView.getLastVisiblePosition() >= adapter.getCount() - 1;
    }
}
