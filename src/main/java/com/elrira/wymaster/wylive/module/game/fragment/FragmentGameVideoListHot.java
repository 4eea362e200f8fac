/*
 * Lists one game's videos page by page and opens a tapped video in PlayVideoActivity. initViews
 * reads gameId and type from the arguments, requests page 1 and wires the list, adapter and
 * HotRefreshListener. Every request goes through loadVideos, and onSuccess, onFaild and onError
 * each end the refresh animation and update videoList, page and isLast.
 */
package com.elrira.wymaster.wylive.module.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment;
import com.elrira.wymaster.wylive.common.ItemClickListener;
import com.elrira.wymaster.wylive.entity.LiveInfo;
import com.elrira.wymaster.wylive.module.live.PlayVideoActivity;
import com.elrira.wymaster.wylive.module.search.ui.adapter.VideoListAdapter;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshBase;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.google.gson.reflect.TypeToken;

public class FragmentGameVideoListHot extends BaseFragment implements ItemClickListener {
    @BindView(R.id.prrvLivePlay)
    PullToRefreshRecyclerView prrvLivePlay;

    LinearLayoutManager layoutManager;
    VideoListAdapter adapter;
    /**
     * The adapter is built on this same list, so rows are added here and then the adapter is
     * notified.
     */
    List<LiveInfo> videoList;
    RecyclerView recyclerView;
    /**
     * Copied from each list response, where 1 blocks further pull-up loads. It stays 0 until a
     * response arrives.
     */
    int isLast;
    /**
     * 1-based page being requested. The pull listener sets it, and a failed or empty load rolls it
     * back.
     */
    int page;
    private int pageSize;
    String gameId;
    private String type;

    public FragmentGameVideoListHot() {
        videoList = new ArrayList<>();
        isLast = 0;
        page = 1;
        pageSize = 12;
        // Default only: initViews replaces type with the "type" argument.
        type = "1";
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        gameId = getArguments().getString("gameId");
        type = getArguments().getString("type");
        recyclerView = prrvLivePlay.getRefreshableView();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The first load uses page 1 and the loading dialog; pull-triggered loads pass false.
        loadVideos(gameId, true);
        adapter = new VideoListAdapter(getContext(), videoList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        prrvLivePlay.setMode(PullToRefreshBase.Mode.BOTH);
        prrvLivePlay.setOnRefreshListener(new HotRefreshListener(this));
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent(getContext(), PlayVideoActivity.class);
        intent.putExtra("videoId", "" + videoList.get(position).getId());
        intent.putExtra("rtmp", videoList.get(position).getRtmp());
        startActivity(intent);
    }

    private void loadVideos(String gameId, boolean isNeedDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        params.put("type", type);
        // The path is also the key onSuccess switches on, so the two must match.
        sendHttpRequest("specialRegion/videoList", params, isNeedDialog);
    }

    @Override
    public void onSuccess(JSONObject response, String path) {
        super.onSuccess(response, path);
        // Ended before parsing so the pull animation stops even when parsing throws.
        prrvLivePlay.onRefreshComplete();
        try {
            Gson gson = new Gson();
            switch (path) {
                case "specialRegion/videoList":
                    List<LiveInfo> pageVideos = gson.fromJson(response.getJSONObject("object").getJSONArray("list").toString(),
                            new HotVideoListType(this).getType());
                    // Page 1 replaces the list (first load or pull-down); later pages append.
                    if (page == 1) videoList.clear();
                    videoList.addAll(pageVideos);
                    if (page == 1) adapter.notifyDataSetChanged();
                    else adapter.notifyItemInserted(adapter.getItemCount());
                    // If this throws, the catch leaves the new rows in place and isLast unchanged.
                    isLast = response.getJSONObject("object").getInt("isLast");
                    // Nothing came back: step back to the previous page and show the empty view
                    if(pageVideos == null || pageVideos.isEmpty()){
                        // Example: an empty page 3 drops page to 2 and shows the empty view, but
                        // rows from pages 1 and 2 hide it again below; it stays only when the list
                        // is empty.
                        if(page > 1) page--;
                        showEmptyView(1);
                    }
                    // Rows on screen: no empty view over them.
                    if (!videoList.isEmpty()) hideEmptyView();
                    break;
                default:

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rolls page back, so the next pull asks for the failed page again, and shows the empty view
     * only when no items are listed. Otherwise the current items stay.
     */
    @Override
    public void onFaild(JSONObject response, String path) {
        super.onFaild(response, path);
        prrvLivePlay.onRefreshComplete();
        if(page > 1) page--;
        if(videoList == null || videoList.isEmpty()){
            showEmptyView(1);
        }
    }

    /**
     * Same rollback and empty-view rule as onFaild, for failures that carry a message instead of a
     * JSON body.
     */
    @Override
    public void onError(String msg, String path) {
        super.onError(msg, path);
        prrvLivePlay.onRefreshComplete();
        if(page > 1) page--;
        if(videoList == null || videoList.isEmpty()){
            showEmptyView(1);
        }
    }

    /**
     * Subclassing TypeToken keeps List<LiveInfo> in the class signature so Gson can read the
     * element type; the fragment argument is not stored.
     */
    static class HotVideoListType extends TypeToken<List<LiveInfo>> {
        HotVideoListType(FragmentGameVideoListHot fragment) {
        }
    }

    /** Pulling down reloads page 1; pulling up loads the next page until the last one came. */
    static class HotRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
        private final FragmentGameVideoListHot fragment;

        HotRefreshListener(FragmentGameVideoListHot fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            // Reset first so onSuccess sees page 1 and replaces the list.
            fragment.page = 1;
            fragment.loadVideos(fragment.gameId, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            if (fragment.isLast == 1) {
                // No request goes out here, so the pull animation must be ended directly.
                fragment.prrvLivePlay.onRefreshComplete();
                fragment.showToast(R.string.search_no_more);
            } else {
                // Example: page 2 is shown and isLast is 0, so page 3 is requested; a failure
                // rolls page back to 2.
                fragment.page++;
                fragment.loadVideos(fragment.gameId, false);
            }
        }

        @Override
        public void isHasNetWork(boolean isHasNetWork) {
            if (!isHasNetWork) fragment.showToast(R.string.noNeteork);
        }
    }
}
