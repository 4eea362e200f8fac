/*
 * Shows the video results of a search as a paged vertical list. loadVideos sends a "search"
 * request of type 3 with the keyword and page. onSuccess reads the "video" section into
 * setVideoList, which fills videoList, the list SearchVideoAdapter draws. Pull-up in
 * VideoRefreshListener raises page, while onFaild and empty later pages lower it again; onError
 * empties the list and shows tvRefresh, whose tap retries from page 1. Entries are LiveInfo
 * objects, the same type the live tab uses.
 */
package com.elrira.wymaster.wylive.module.search.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.elrira.wymaster.wylive.module.search.ui.adapter.SearchVideoAdapter;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshBase;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.google.gson.reflect.TypeToken;

public class FragmentVideo extends BaseFragment {
    @BindView(R.id.prrvSearch)
    PullToRefreshRecyclerView prrvSearch;
    @BindView(R.id.tvRefresh)
    TextView tvRefresh;
    RecyclerView recyclerView;
    /**
     * 1-based page; raised by pull-up, reset by pull-down and retry, and lowered after failures or
     * empty pages.
     */
    int page = 1;
    private int pageSize = 10;
    private String type = "3";
    private List<LiveInfo> videoList = new ArrayList<>();
    /**
     * Taken from the last reply; a value of 1 ends pull-up without a request.
     */
    int isLast = 0;
    private SearchVideoAdapter adapter;
    private String keyword;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        initViews();
        // Only this first load shows progress; pulls pass false.
        loadVideos(true);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        recyclerView = prrvSearch.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchVideoAdapter(context, videoList);
        recyclerView.setAdapter(adapter);
        prrvSearch.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        prrvSearch.setOnRefreshListener(new VideoRefreshListener(this));

    }

    private void loadVideos(boolean isProgress) {
        Map<String, String> params = new HashMap();
        params.put("keyword", keyword);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("type", type);
        // keyword is sent as set, so setKeyword has to run before the view is created.
        sendRequest("search", params, isProgress);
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
                    // A missing "video" object or "list" counts as no results: page resets to 1
                    // and setVideoList(null) shows empty view 1.
                    if (response.getJSONObject("object").has("video") && response.getJSONObject("object").getJSONObject("video").has("list")) {
                        String listJson = response.getJSONObject("object").getJSONObject("video").getJSONArray("list").toString();
                        List<LiveInfo> list = gson.fromJson(listJson, new VideoTypeToken(this).getType());
                        setVideoList(list);
                        isLast = response.getJSONObject("object").getJSONObject("video").getInt("isLast");
                        int total = response.getJSONObject("object").getJSONObject("video").getInt("total");

                        // The video adapter takes the total through setResultCount, not
                        // setHeadCount as the other tabs do.
                        adapter.setResultCount(total);
                        // For example, page 2 coming back empty appends nothing and sets page to
                        // 1, so the next pull-up asks for 2 again.
                        if ((list == null || list.isEmpty()) && page > 1) {
                            page--;
                        }
                    } else {
                        page = 1;
                        setVideoList(null);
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
        // This applies to any failed reply, as search is the only request; page 1 never goes
        // lower.
        if (page > 1) page--;
    }

    @Override
    public void onError(String msg, String url) {
        super.onError(msg, url);
        prrvSearch.onRefreshComplete();
        // Every error clears the list and shows the retry view with empty view 2.
        tvRefresh.setVisibility(View.VISIBLE);
        videoList.clear();
        adapter.notifyDataSetChanged();
        showEmptyView(2);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRefresh:
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    hideEmptyView();
                    // Retry resets page to 1, as the live tab does, so the reply refills the
                    // cleared list.
                    page = 1;
                    loadVideos(true);
                } else {
                    showToast(R.string.noNeteork);
                }
                break;
        }
    }

    /**
     * Page 1 with items replaces the list behind a placeholder at index 0; page 1 with none
     * disables pulling and shows empty view 1, keeping old items; later pages append to the end.
     */
    public void setVideoList(List<LiveInfo> list) {
        if (page == 1) {
            if (list == null || list.isEmpty()) {
                prrvSearch.setMode(PullToRefreshBase.Mode.DISABLED);
                showEmptyView(1);
            } else {
                hideEmptyView();
                videoList.clear();
                // 列表首项为占位项
                videoList.add(new LiveInfo());
                videoList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        } else {
            videoList.addAll(list);
            adapter.notifyItemInserted(adapter.getItemCount());
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Subclassing TypeToken lets Gson read the List<LiveInfo> element type.
     */
    static class VideoTypeToken extends TypeToken<List<LiveInfo>> {
        VideoTypeToken(FragmentVideo fragment) {
        }
    }

    /** Pulling up loads the next page until the server said the last one came. */
    static class VideoRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
        private final FragmentVideo fragment;

        VideoRefreshListener(FragmentVideo fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            // Page 1 makes setVideoList replace the list instead of appending.
            fragment.page = 1;
            fragment.loadVideos(false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            if (fragment.isLast == 1) {
                // No request is sent at the last page, so the indicator has to be finished here.
                fragment.prrvSearch.onRefreshComplete();
                fragment.showToast(R.string.search_no_more);
            } else {
                // page rises before loadVideos reads it; a failed or empty reply brings it back.
                fragment.page++;
                fragment.loadVideos(false);
            }
        }

        @Override
        public void isHasNetWork(boolean isHasNetWork) {
            // Only the offline case shows a toast.
            if (!isHasNetWork) fragment.showToast(R.string.noNeteork);
        }
    }
}
