/*
 * Shows the live-room results of a search in a two-column grid and pages through them. loadLives
 * sends a "search" request of type 1 with the keyword and the current page. onSuccess reads the
 * "live" section and hands it to setLiveList, which replaces or appends liveList, the list the
 * adapter draws from. Pull-up raises page through LiveRefreshListener, while onFaild and empty
 * later pages step it back, and onError clears the list and shows the retry view.
 */
package com.elrira.wymaster.wylive.module.search.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment;
import com.elrira.wymaster.wylive.utils.CommonUtils;
import com.elrira.wymaster.wylive.entity.LiveInfo;
import com.elrira.wymaster.wylive.module.search.ui.adapter.SearchLiveAdapter;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshBase;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.google.gson.reflect.TypeToken;

public class FragmentLive extends BaseFragment {
    @BindView(R.id.prrvSearch)
    PullToRefreshRecyclerView prrvSearch;
    @BindView(R.id.tvRefresh)
    TextView tvRefresh;
    RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private SearchLiveAdapter adapter;
    /**
     * 1-based page; moved by pulls and retries and stepped back by failures.
     */
    int page = 1;
    private int pageSize = 10;
    private String type = "1";
    /**
     * Taken from the last reply; a value of 1 makes pull-up stop without a request.
     */
    int isLast = 0;

    private String keyword;
    private List<LiveInfo> liveList = new ArrayList<>();

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        initViews();
        // The first load shows the progress indicator; later pulls pass false.
        loadLives(true);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        recyclerView = prrvSearch.getRefreshableView();
        layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new LiveSpanLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchLiveAdapter(context, liveList);
        recyclerView.setAdapter(adapter);
        prrvSearch.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        prrvSearch.setOnRefreshListener(new LiveRefreshListener(this));

    }

    private void loadLives(boolean showProgress) {
        Map<String, String> params = new HashMap();
        // keyword goes out as set by setKeyword; unlike the anchor tab, no userId is sent.
        params.put("keyword", keyword);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("type", type);
        sendRequest("search", params, showProgress);
    }

    @Override
    public void onSuccess(JSONObject response, String url) {
        super.onSuccess(response, url);
        hideEmptyView();
        prrvSearch.onRefreshComplete();
        try {
            Gson gson = new Gson();
            switch (url) {
                case "search":
                    // A reply without a "live" object holding a "list" counts as no results: page
                    // goes to 1, so setLiveList(null) shows empty view 1.
                    if (response.getJSONObject("object").has("live") && response.getJSONObject("object").getJSONObject("live").has("list")) {
                        String listJson = response.getJSONObject("object").getJSONObject("live").getJSONArray("list").toString();
                        // LiveTypeToken gives Gson the List<LiveInfo> element type.
                        List<LiveInfo> list = gson.fromJson(listJson, new LiveTypeToken(this).getType());
                        setLiveList(list);
                        isLast = response.getJSONObject("object").getJSONObject("live").getInt("isLast");
                        int total = response.getJSONObject("object").getJSONObject("live").getInt("total");

                        adapter.setHeadCount(total);
                        // An empty later page is undone: page 4 returning nothing sets page to 3,
                        // so the next pull-up asks for 4 again.
                        if ((list == null || list.isEmpty()) && page > 1) {
                            page--;
                        }
                    } else {
                        page = 1;
                        setLiveList(null);
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFaild(JSONObject response, String url) {
        super.onFaild(response, url);
        prrvSearch.onRefreshComplete();
        // Unlike the anchor tab this checks no url, as search is the only request sent here; page
        // 1 is never lowered.
        if (page > 1) page--;
    }

    @Override
    public void onError(String msg, String url) {
        super.onError(msg, url);
        prrvSearch.onRefreshComplete();
        // Every error clears the grid and shows tvRefresh and empty view 2; onClick then retries
        // from page 1.
        tvRefresh.setVisibility(View.VISIBLE);
        liveList.clear();
        adapter.notifyDataSetChanged();
        showEmptyView(2);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRefresh:
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    hideEmptyView();
                    page = 1;
                    loadLives(true);
                } else {
                    showToast(R.string.noNeteork);
                }
                break;
        }
    }

    /**
     * Page 1 with items replaces the list behind a placeholder entry at index 0; page 1 with none
     * disables pulling and shows empty view 1 without clearing; later pages append.
     */
    public void setLiveList(List<LiveInfo> list) {
        if (page == 1) {
            if (list == null || list.isEmpty()) {
                prrvSearch.setMode(PullToRefreshBase.Mode.DISABLED);
                showEmptyView(1);
            } else {
                hideEmptyView();
                liveList.clear();
                // 列表首项为占位项
                liveList.add(new LiveInfo());
                liveList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        } else {
            liveList.addAll(list);
            adapter.notifyItemInserted(adapter.getItemCount());
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /** The head row spans both columns; every live card takes one. */
    static class LiveSpanLookup extends GridLayoutManager.SpanSizeLookup {
        LiveSpanLookup(FragmentLive fragment) {
        }

        @Override
        public int getSpanSize(int position) {
            // With 2 spans, position 0 returns 2 and takes a full row; positions 1 and 2 share the
            // next row, and so on.
            return position == 0 ? 2 : 1;
        }
    }

    /**
     * Subclassing TypeToken keeps List<LiveInfo> readable by Gson at runtime.
     */
    static class LiveTypeToken extends TypeToken<List<LiveInfo>> {
        LiveTypeToken(FragmentLive fragment) {
        }
    }

    /** Pulling up loads the next page until the server said the last one came. */
    static class LiveRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
        private final FragmentLive fragment;

        LiveRefreshListener(FragmentLive fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            // Restarting at page 1 makes setLiveList replace rather than append.
            fragment.page = 1;
            fragment.loadLives(false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            if (fragment.isLast == 1) {
                // No request goes out at the last page, so the pull is finished here to stop its
                // indicator.
                fragment.prrvSearch.onRefreshComplete();
                fragment.showToast(R.string.search_no_more);
            } else {
                // page rises before loadLives reads it.
                fragment.page++;
                fragment.loadLives(false);
            }
        }

        @Override
        public void isHasNetWork(boolean isHasNetWork) {
            if (!isHasNetWork) fragment.showToast(R.string.noNeteork);
        }
    }
}
