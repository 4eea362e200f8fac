/*
 * Shows a two-column grid of live rooms from "v4/live/liveList", optionally filtered by a gameId
 * taken from the host activity's intent. The page and isLast fields drive paging: pull-down and
 * retry reset page to 1, and pull-up advances it unless the last reply set isLast to 1. onSuccess
 * replaces items for page 1 and appends for later pages, wrapping each LiveInfo for the shared
 * HallAdapter. A rejected reply clears the list, and a transport error also shows a retry label
 * and turns pulling off until retry.
 */
package com.elrira.wymaster.wylive.module.main.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment;
import com.elrira.wymaster.wylive.entity.LiveInfo;
import com.elrira.wymaster.wylive.entity.SearchWrapper;
import com.elrira.wymaster.wylive.module.live.adapter.HallAdapter;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshBase;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FragmentPlayList extends BaseFragment implements HallAdapter.ItemListener {

    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.prrvLivePlay)
    PullToRefreshRecyclerView prrvLivePlay;
    @BindView(R.id.tvRefresh)
    TextView tvRefresh;

    /**
     * Taken from prrvLivePlay in setupList.
     */
    RecyclerView recyclerView;
    /**
     * 1-based page number sent with each request.
     */
    int page = 1;
    /**
     * Copied from each successful reply; 1 makes pull-up stop requesting.
     */
    int isLast = 0;
    /**
     * Empty means no filter, and requestLiveList then omits the gameId parameter.
     */
    String gameId = "";
    private String pageTitle;
    private GridLayoutManager layoutManager;

    /**
     * Shared with HallAdapter, which reads this list in place; every change is followed by
     * setAdapter or notifyDataSetChanged.
     */
    private List<SearchWrapper<Object>> items = new ArrayList<>();
    private HallAdapter adapter;
    private Context context;

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // Reading the extras lets the same fragment show a game-filtered list under its own title;
        // with no extras, gameId stays empty and the default title is used.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            gameId = bundle.getString("gameId", "");
            pageTitle = bundle.getString("title");
        }
        if (TextUtils.isEmpty(pageTitle)) {
            setToolbarTitle("直播");
        } else {
            setToolbarTitle(pageTitle);
        }
        // context must be set before setupList, which passes it to the layout manager and the
        // adapter.
        context = activity;
        setupList();
        setupRetryButton();
        loadList();
    }

    private void setupRetryButton() {
        tvRefresh.setOnClickListener(new RetryClickListener(this));
    }

    protected void setupList() {
        recyclerView = prrvLivePlay.getRefreshableView();
        layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is not attached here; a page-1 reply or clearList attaches it, so the grid
        // stays empty until then.
        adapter = new HallAdapter(context, 1, items, this);
        adapter.setGridMode(true);
        prrvLivePlay.setOnRefreshListener(new RefreshListener(this));
    }

    protected void loadList() {
        // Always shows the loading dialog and always sends the current page.
        requestLiveList(gameId, true);
    }


    private void requestLiveList(String gameId, boolean showDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        if (!"".equals(gameId)) {
            params.put("gameId", "" + gameId);
        }
        sendRequest("v4/live/liveList", params, showDialog);
    }

    @Override
    public void onSuccess(JSONObject response, String url) {
        super.onSuccess(response, url);
        // Runs for every url, so the pull indicator stops even when the reply is not used.
        prrvLivePlay.onRefreshComplete();
        final boolean isLiveList = "v4/live/liveList".equals(url);
        try {
            if (isLiveList)
                if ("0".equals(response.getString("code")) && response.has("object")) {
                    List<LiveInfo> data = new Gson().fromJson(response.getJSONObject("object").getJSONArray("list").toString(), new LiveListTypeToken(this).getType());
                    isLast = response.getJSONObject("object").getInt("isLast");
                    // An empty first page empties the list; a null result or an empty later page
                    // leaves the existing items untouched.
                    if (data != null && (page == 1 || !data.isEmpty())) {
                        // Page 1 replaces items: for example, 20 rooms become 20 wrappers with
                        // positions 0 to 19. A later page appends, and its positions again start
                        // from 0 within that page.
                        if (page == 1) {
                            items.clear();
                            for (int i = 0; i < data.size(); i++) {
                                data.get(i).setPosition(i);
                                data.get(i).setActionGroup(5);
                                data.get(i).setActionItem(i);
                                items.add(new SearchWrapper<>(3, data.get(i)));
                            }
                            // Resetting the adapter on page 1 both attaches it the first time and
                            // redraws after the clear.
                            recyclerView.setAdapter(adapter);
                        } else {
                            for (int i = 0; i < data.size(); i++) {
                                data.get(i).setPosition(i);
                                data.get(i).setActionGroup(5);
                                data.get(i).setActionItem(i);
                                items.add(new SearchWrapper<>(3, data.get(i)));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // An empty result shows status view 1; onError uses status view 2.
                    if (items != null && !items.isEmpty()) {
                        hideStatusView();
                    } else
                        showStatusView(1);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFaild(JSONObject response, String url) {
        super.onFaild(response, url);
        prrvLivePlay.onRefreshComplete();
        // A rejected reply drops every item, including those from earlier pages.
        clearList();
    }

    @Override
    public void onError(String msg, String url) {
        super.onError(msg, url);
        prrvLivePlay.onRefreshComplete();
        // Unlike onFaild, this also shows the retry label and disables pulling, so tapping
        // tvRefresh is the only way to reload.
        if (items != null) items.clear();
        adapter.notifyDataSetChanged();
        showStatusView(2);
        tvRefresh.setVisibility(View.VISIBLE);
        prrvLivePlay.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void clearList() {
        items.clear();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Lets HallAdapter reach the hosting activity through the ItemListener interface.
     */
    @Override
    public Activity getHostActivity() {
        return activity;
    }

    /**
     * Subclassing TypeToken keeps the generic List<LiveInfo> type at run time, so Gson can build
     * LiveInfo elements instead of maps.
     */
    static class LiveListTypeToken extends TypeToken<List<LiveInfo>> {
        LiveListTypeToken(FragmentPlayList fragment) {
        }
    }

    /** After a transport error: hides the retry and status views, allows pulling again, reloads page 1. */
    static class RetryClickListener implements View.OnClickListener {
        private final FragmentPlayList fragment;

        RetryClickListener(FragmentPlayList fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.tvRefresh.setVisibility(View.GONE);
            fragment.hideStatusView();
            // Undoes the DISABLED mode that onError set.
            fragment.prrvLivePlay.setMode(PullToRefreshBase.Mode.BOTH);
            // page must be reset before loadList, because requestLiveList reads the field when it
            // builds the request.
            fragment.page = 1;
            fragment.loadList();
        }
    }

    /** Pull down reloads page 1; pull up loads the next page until the server says it was the last. */
    static class RefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
        private final FragmentPlayList fragment;

        RefreshListener(FragmentPlayList fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            fragment.page = 1;
            fragment.loadList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            if (fragment.isLast == 1) {
                fragment.showToast(R.string.main_no_more);
                // No request is sent in this branch, so the pull-up indicator has to be stopped
                // here.
                fragment.prrvLivePlay.onRefreshComplete();
            } else {
                // Incremented before loading because the request sends the field's current value:
                // after page 1, a pull-up sends page=2.
                fragment.page++;
                fragment.loadList();
            }
        }

        @Override
        public void isHasNetWork(boolean isHasNetWork) {
        }
    }
}
