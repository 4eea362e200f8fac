/*
 * Shows the anchor's recent posts in a plain ListView. comments backs the adapter, initViews
 * starts with the empty page, and addComment prepends a message, hides that page and passes the
 * new count to the host activity.
 */
package com.elrira.wymaster.wylive.module.anchor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.base.BaseFragment;
import com.elrira.wymaster.wylive.module.anchor.AnchorHomePageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Talk page of an anchor's home page: the posts the anchor has just written through
 * SubmitGradesActivity, newest first. No request of the app lists earlier posts, so it starts empty.
 */
@LayoutId(R.layout.fragment_anchor_talk)
public class FragmentAnchorTalk extends BaseFragment {
    /**
     * Shared with the ArrayAdapter, so a change here plus notifyDataSetChanged updates the list;
     * it lives only in memory and is lost with the fragment.
     */
    private final List<String> comments = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, comments);
        ((ListView) view.findViewById(R.id.fragmentAnchorTalkListView)).setAdapter(adapter);
        // The empty page shows from the start, since the list always begins empty.
        showErrorPage(getString(R.string.anchor_talk_empty), 0);
    }

    /**
     * Puts a just-posted comment on top and reports the new total to the home page.
     */
    public void addComment(String imgName, String message) {
        // addComment must run after initViews, because adapter is null before it.
        comments.add(0, message);
        adapter.notifyDataSetChanged();
        // The empty page is hidden on every add and only initViews shows it again. The host must
        // be an AnchorHomePageActivity, or the cast below fails.
        hideErrorPage();
        ((AnchorHomePageActivity) mActivity).showCommentNum(comments.size());
    }
}
