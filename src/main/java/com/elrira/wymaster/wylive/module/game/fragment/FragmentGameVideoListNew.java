/*
 * Shows one game's videos a page at a time and starts PlayVideoActivity for a tapped video.
 * initViews takes gameId and type from the arguments, asks for page 1, and sets up the list,
 * adapter and NewRefreshListener. Requests all go through loadVideos, and onSuccess, onFaild and
 * onError each stop the refresh animation and adjust videoList, page and isLast.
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

public class FragmentGameVideoListNew extends BaseFragment implements ItemClickListener {
    @BindView(R.id.prrvLivePlay)
    PullToRefreshRecyclerView prrvLivePlay;

    LinearLayoutManager layoutManager;
    VideoListAdapter adapter;
    /**
     * Shared with the adapter, which is built on this list, so rows are added here and the adapter
     * is notified afterwards.
     */
    List<LiveInfo> videoList;
    RecyclerView recyclerView;
    /**
     * Taken from each list response, where 1 stops further pull-up loads. It is 0 until the first
     * response.
     */
    int isLast;
    /**
     * 1-based number of the page being asked for. The pull listener sets it, and failed or empty
     * loads step it back.
     */
    int page;
    private int pageSize;
    String gameId;
    private String type;

    public FragmentGameVideoListNew() {
        videoList = new ArrayList<>();
        isLast = 0;
        page = 1;
        pageSize = 12;
        // Only a default: initViews overwrites type from the "type" argument.
        type = "1";
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        gameId = getArguments().getString("gameId");
        type = getArguments().getString("type");
        recyclerView = prrvLivePlay.getRefreshableView();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The initial request is for page 1 with the loading dialog; later loads from pulls pass
        // false.
        loadVideos(gameId, true);
        adapter = new VideoListAdapter(getContext(), videoList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        prrvLivePlay.setMode(PullToRefreshBase.Mode.BOTH);
        prrvLivePlay.setOnRefreshListener(new NewRefreshListener(this));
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
        // onSuccess switches on this same path string, so both must stay equal.
        sendHttpRequest("specialRegion/videoList", params, isNeedDialog);
    }

    @Override
    public void onSuccess(JSONObject response, String path) {
        super.onSuccess(response, path);
        // Stopped ahead of parsing so a parse exception cannot leave the pull animation running.
        prrvLivePlay.onRefreshComplete();
        try {
            Gson gson = new Gson();
            switch (path) {
                case "specialRegion/videoList":
                    List<LiveInfo> pageVideos = gson.fromJson(response.getJSONObject("object").getJSONArray("list").toString(),
                            new NewVideoListType(this).getType());
                    // Page 1 (first load or pull-down) replaces the list; any later page appends.
                    if (page == 1) videoList.clear();
                    videoList.addAll(pageVideos);
                    if (page == 1) adapter.notifyDataSetChanged();
                    else adapter.notifyItemInserted(adapter.getItemCount());
                    // Should this throw, the catch keeps the rows just added and isLast keeps its
                    // old value.
                    isLast = response.getJSONObject("object").getInt("isLast");
                    // Nothing came back: step back to the previous page and show the empty view
                    if(pageVideos == null || pageVideos.isEmpty()){
                        // Example: page 4 comes back empty, so page returns to 3 and the empty
                        // view shows, then rows from pages 1 to 3 hide it again below; it remains
                        // only with an empty list.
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
     * Page rolls back, so the next pull asks for the failed page again; the empty view shows only
     * when the list holds no items. Items already shown are kept.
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
     * Applies onFaild's rollback and empty-view rule to failures reported as a message rather than
     * a JSON body.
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
     * As a TypeToken subclass it records List<LiveInfo> in its signature, letting Gson read the
     * element type; the fragment argument is ignored.
     */
    static class NewVideoListType extends TypeToken<List<LiveInfo>> {
        NewVideoListType(FragmentGameVideoListNew fragment) {
        }
    }

    /** Pulling down reloads page 1; pulling up loads the next page until the last one came. */
    static class NewRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
        private final FragmentGameVideoListNew fragment;

        NewRefreshListener(FragmentGameVideoListNew fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            // Set to 1 before loading so onSuccess treats the response as a fresh list.
            fragment.page = 1;
            fragment.loadVideos(fragment.gameId, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            if (fragment.isLast == 1) {
                // Nothing is requested on this branch, so the pull animation is ended here
                // directly.
                fragment.prrvLivePlay.onRefreshComplete();
                fragment.showToast(R.string.search_no_more);
            } else {
                // Example: page 1 is shown and isLast is 0, so page 2 is requested; if it fails,
                // page goes back to 1.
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
