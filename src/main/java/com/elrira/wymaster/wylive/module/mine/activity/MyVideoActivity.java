/*
 * Lists the logged-in user's videos page by page in a pull-to-refresh RecyclerView drawn by
 * VideoListAdapter. load sends the current page, user id and token to action(). onSuccess replaces
 * the list on page 1, appends on later pages, and keeps the isLast flag that stops pull-ups. Row
 * taps come through onItemClick to open. Subclasses reuse the paging by overriding action,
 * emptyText and open.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.annotations.Title;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.common.RecycleViewItemClickListener;
import com.elrira.wymaster.wylive.entity.LiveInfo;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.live.PlayVideoActivity;
import com.elrira.wymaster.wylive.module.search.ui.adapter.VideoListAdapter;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshBase;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's own videos, page by page (pull down: page 1, pull up: the next page); a row plays
 * the video.
 */
@LayoutId(R.layout.activity_mine_list)
@Title(title = "我的视频")
public class MyVideoActivity extends BaseAppCompatActivity implements RecycleViewItemClickListener {

    PullToRefreshRecyclerView prrvList;
    /**
     * Shared by reference with the adapter, so it is changed in place and then notified.
     */
    final List<LiveInfo> videos = new ArrayList<>();
    VideoListAdapter adapter;
    /**
     * Page number sent by load; pull-up raises it first and failed lowers it back.
     */
    int page = 1;
    /**
     * 1 in the last response means no further page.
     */
    int isLast = 0;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        prrvList = findViewById(R.id.prrvList);
        RecyclerView recyclerView = prrvList.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoListAdapter(this, videos);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        prrvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 1;
                load();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // No request is made, so the indicator must be ended here.
                if (isLast == 1) {
                    showToast(R.string.main_no_more);
                    prrvList.onRefreshComplete();
                } else {
                    page++;
                    load();
                }
            }

            @Override
            public void isHasNetWork(boolean isHasNetWork) {
            }
        });
        // First fetch, page 1, made once when the views are built.
        load();
    }

    private void load() {
        User user = UserProxy.getUser();
        if (user != null) {
            Map<String, String> params = new HashMap<>();
            params.put("page", "" + page);
            params.put("userId", user.getId());
            params.put("token", user.getToken());
            sendHttpRequest(action(), params);
        }
    }

    protected String action() {
        return "tv/my/videoList";
    }

    protected int emptyText() {
        return R.string.main_no_video;
    }

    /**
     * The id goes as a string "videoId" extra, together with the video's rtmp address.
     */
    protected void open(LiveInfo info) {
        Intent intent = new Intent(this, PlayVideoActivity.class);
        intent.putExtra("videoId", "" + info.getId());
        intent.putExtra("rtmp", info.getRtmp());
        jumpToActivity(intent);
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes videos, the list the adapter draws.
        open(videos.get(position));
    }

    @Override
    public void onSuccess(JSONObject response, String requestId) {
        prrvList.onRefreshComplete();
        try {
            List<LiveInfo> list = new Gson().fromJson(response.getJSONObject("object").getJSONArray("list").toString(), new TypeToken<List<LiveInfo>>() {
            }.getType());
            // isLast is read only after the list parses, so a bad list leaves the old flag.
            isLast = response.getJSONObject("object").getInt("isLast");
            // Page 1 replaces the rows and later pages append.
            if (page == 1) {
                videos.clear();
            }
            videos.addAll(list);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The empty text comes from emptyText, so a subclass shows its own message.
        if (videos.isEmpty()) {
            showErrorPage(getString(emptyText()), 0);
        } else {
            hideErrorPage();
        }
    }

    @Override
    public void onFaild(JSONObject response, String requestId) {
        failed();
        showToast(response.optString("result"));
    }

    @Override
    public void onError(String errMsg, String requestId) {
        failed();
        // The error page appears only when nothing is listed, so a failed pull-up keeps the rows.
        if (videos.isEmpty()) {
            showErrorPage(getString(R.string.status_net_error), R.drawable.icon_net_error);
        }
    }

    /**
     * Undoes the pull-up increment: an error on page 3 returns page to 2, while page 1 stays 1.
     */
    private void failed() {
        prrvList.onRefreshComplete();
        if (page > 1) {
            page--;
        }
    }
}
