/*
 * Shows the anchor results of a search as a paged vertical list and lets the user follow or
 * unfollow an anchor from it. loadData sends a "search" request of type 2 for the current page.
 * onSuccess feeds setAnchorList, which replaces or appends anchorList, and onFaild or an empty
 * later page steps page back. A tap on an item's follow button goes through onItemClick and
 * subscribe, and the "v4/live/subscribe" reply flips that entry's state using the button and
 * position remembered at the tap. A tap on the item row opens LiveRoomActivity.
 */
package com.elrira.wymaster.wylive.module.search.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment;
import com.elrira.wymaster.wylive.common.ItemClickListener;
import com.elrira.wymaster.wylive.data.UserManager;
import com.elrira.wymaster.wylive.utils.CommonUtils;
import com.elrira.wymaster.wylive.utils.LogUtil;
import com.elrira.wymaster.wylive.utils.ToastUtil;
import com.elrira.wymaster.wylive.entity.AnchorInfo;
import com.elrira.wymaster.wylive.module.live.LiveRoomActivity;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.module.search.ui.listener.SearchSubscribeListener;
import com.elrira.wymaster.wylive.module.search.ui.adapter.SearchAnchorAdapter;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshBase;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.google.gson.reflect.TypeToken;

public class FragmentAnchor extends BaseFragment implements ItemClickListener {
    @BindView(R.id.prrvSearch)
    PullToRefreshRecyclerView prrvSearch;
    @BindView(R.id.tvRefresh)
    TextView tvRefresh;
    RecyclerView recyclerView;
    SearchAnchorAdapter searchAdapter;
    /**
     * searchAdapter is built on this same list, so every change here is followed by a notify call;
     * once results load, index 0 holds a placeholder entry.
     */
    private List<AnchorInfo> anchorList = new ArrayList<>();
    /**
     * 1-based page of the search; pull-up and retries move it, and failures and empty pages step
     * it back.
     */
    int page = 1;
    private int pageSize = 10;
    private String type = "2";
    /**
     * Copied from the last search reply; a value of 1 stops pull-up from sending more requests.
     */
    int isLast = 0;
    private String keyword;
    private SearchSubscribeListener subscribeListener;
    /**
     * attentionButton and selectedPosition hold the most recent follow tap until the subscribe
     * reply arrives; a second tap before then overwrites both.
     */
    private TextView attentionButton;
    private int selectedPosition;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        initViews();
        loadData();
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        recyclerView = prrvSearch.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        searchAdapter = new SearchAnchorAdapter(context, anchorList);
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(this);
        // Only a pull at the end of the list starts a load, which AnchorRefreshListener turns into
        // a request for the next page.
        prrvSearch.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        prrvSearch.setOnRefreshListener(new AnchorRefreshListener(this));
    }


    /**
     * 加载数据
     */
    public void loadData() {
        // keyword is sent as it stands, so setKeyword must run before initViews triggers the first
        // load.
        Map<String, String> params = new HashMap();
        params.put("keyword", keyword);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("type", type);
        // userId is added only for a signed-in user; a guest search omits it.
        if (UserManager.getUser() != null) {
            params.put("userId", UserManager.getUser().getId());
        }
        sendRequest("search", params, true);
    }

    //	0 未关注
    //	1 已关注
    @Override
    public void onSuccess(JSONObject response, String url) {
        super.onSuccess(response, url);
        hideEmptyView();
        // The pull indicator is finished on any reply, subscribe replies included.
        prrvSearch.onRefreshComplete();
        try {
            Gson gson = new Gson();
            switch (url) {
                case "search":
                    // Without an "up" object holding a "list" there are no results: page resets to
                    // 1, so setAnchorList(null) takes its first-page branch and shows the empty
                    // view.
                    if (response.getJSONObject("object").has("up") && response.getJSONObject("object").getJSONObject("up").has("list")) {
                        String listJson = response.getJSONObject("object").getJSONObject("up").getJSONArray("list").toString();
                        // AnchorTypeToken carries the List<AnchorInfo> element type that Gson
                        // needs to build AnchorInfo items instead of maps.
                        List<AnchorInfo> list = gson.fromJson(listJson, new AnchorTypeToken(this).getType());
                        setAnchorList(list);
                        isLast = response.getJSONObject("object").getJSONObject("up").getInt("isLast");
                        int total = response.getJSONObject("object").getJSONObject("up").getInt("total");
                        LogUtil.log(TAG, "total" + total);
                        searchAdapter.setHeadCount(total);
                        // An empty later page adds nothing and is undone: if page 3 comes back
                        // empty, page returns to 2 and the next pull-up requests 3 again.
                        if ((list == null || list.isEmpty()) && page > 1) {
                            page--;
                        }
                    } else {
                        page = 1;
                        setAnchorList(null);
                    }
                    break;
                case "v4/live/subscribe":
                    int code = response.getInt("code");
                    if (code == 0 && "success".equals(response.getString("result")) && url.equals("v4/live/subscribe")) {
                        // selectedPosition indexes anchorList, placeholder included, just as the
                        // adapter reported it.
                        AnchorInfo info = anchorList.get(selectedPosition);
                        info.setIsSubscribe(info.getIsSubscribe() == 1 ? 0 : 1);
                        // The button restyle and the UserManager record follow the flipped value;
                        // the listener receives the anchor's id.
                        updateAttentionButton(info.getIsSubscribe() == 1 ? true : false);
                        UserManager.setSubscribeState(info.getId(), info.getIsSubscribe() == 1 ? true : false);
                        subscribeListener.onSubscribeChanged(info.getId(), 1);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String msg, String url) {
        super.onError(msg, url);
        prrvSearch.onRefreshComplete();
        // Only search errors clear the list and show the retry view; a subscribe error gets only
        // the base handling and the finished pull.
        if ("search".equals(url)) {
            tvRefresh.setVisibility(View.VISIBLE);
            anchorList.clear();
            searchAdapter.notifyDataSetChanged();
            showEmptyView(2);
        }
    }

    @Override
    public void onFaild(JSONObject response, String url) {
        super.onFaild(response, url);
        prrvSearch.onRefreshComplete();
        // A failed page fetch rolls page back, for example from 3 to 2, so the next pull-up asks
        // for 3 again; page 1 stays put.
        if ("search".equals(url) && page > 1) page--;
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRefresh:
                // Retry starts again from page 1, as the failure cleared the list.
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    hideEmptyView();
                    page = 1;
                    loadData();
                } else {
                    showToast(R.string.noNeteork);
                }
                break;
        }
    }

    /**
     * Restyles the remembered follow button and shows a matching toast; with no remembered button,
     * nothing happens, the toast included.
     */
    public void updateAttentionButton(boolean isAttentioned) {
        if (attentionButton != null) {
            if (isAttentioned) {
                ToastUtil.show("关注成功");
                attentionButton.setText(getResources().getString(R.string.live_room_attentioned));
                attentionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                attentionButton.setTextColor(getResources().getColor(R.color.search_edit_border));
                attentionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_corner_soild_15));
            } else {
                ToastUtil.show("取消关注成功");
                attentionButton.setText(getResources().getString(R.string.live_room_attention));
                attentionButton.setTextColor(getResources().getColor(R.color.white));
                attentionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_attention, 0, 0, 0);
                attentionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle_corner_solid_03));
            }
        }
    }

    /**
     * Flips the follow state of every entry whose id equals anchorId, duplicates included, then
     * redraws the whole list; a null or empty id changes nothing.
     */
    public void updateSubscribeState(String anchorId) {
        if (!TextUtils.isEmpty(anchorId)) {
            for (int i = 0; i < anchorList.size(); i++) {
                if (anchorId.equals(anchorList.get(i).getId())) {
                    anchorList.get(i).setIsSubscribe(anchorList.get(i).getIsSubscribe() == 1 ? 0 : 1);
                }
            }
            searchAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Page 1 with items replaces the list behind a placeholder first entry; page 1 with none
     * disables pulling and shows empty view 1 but keeps the old items; later pages append.
     */
    public void setAnchorList(List<AnchorInfo> list) {
        if (page == 1) {
            if (list == null || list.isEmpty()) {
                prrvSearch.setMode(PullToRefreshBase.Mode.DISABLED);
                showEmptyView(1);
            } else {
                hideEmptyView();
                anchorList.clear();
                // 列表首项为占位项
                anchorList.add(new AnchorInfo());
                anchorList.addAll(list);
                searchAdapter.notifyDataSetChanged();
            }
        } else {
            anchorList.addAll(list);
            searchAdapter.notifyItemInserted(searchAdapter.getItemCount());
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSubscribeListener(SearchSubscribeListener subscribeListener) {
        this.subscribeListener = subscribeListener;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.tvAnchorAttentionState) {
            if (view instanceof TextView) {
                attentionButton = (TextView) view;
            }
            selectedPosition = position;
            // The follow request is keyed by upUserId, while the row tap below passes the entry's
            // id.
            subscribe(anchorList.get(position).getUpUserId() + "");
        } else if (view.getId() == R.id.llAnchorItem) {
            Intent intent = new Intent(context, LiveRoomActivity.class);
            intent.putExtra("id", anchorList.get(position).getId() + "");
            startActivity(intent);
        }

    }


    /**
     * With a signed-in user it shows the loading indicator and posts userId, token and upUserId;
     * without one it opens LoginActivity and sends nothing.
     */
    public void subscribe(String id) {
        Map<String, String> params = new HashMap();
        if (UserManager.getUser() != null) {
            showLoading("");
            params.put("userId", UserManager.getUser().getId() + "");
            params.put("token", UserManager.getUser().getToken());
            params.put("upUserId", id + "");
            sendActionRequest("v4/live/subscribe", params);
        } else {
            openActivity(LoginActivity.class);
        }
    }


    /**
     * Subclassing TypeToken lets Gson read List<AnchorInfo> from the generic superclass.
     */
    static class AnchorTypeToken extends TypeToken<List<AnchorInfo>> {
        AnchorTypeToken(FragmentAnchor fragment) {
        }
    }

    /** Pulling up loads the next page until the server said the last one came. */
    static class AnchorRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
        private final FragmentAnchor fragment;

        AnchorRefreshListener(FragmentAnchor fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            fragment.page = 1;
            fragment.loadData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            // With isLast 1 no request goes out, so the pull is finished here or its indicator
            // would keep spinning.
            if (fragment.isLast == 1) {
                fragment.prrvSearch.onRefreshComplete();
                fragment.showToast(R.string.search_no_more);
            } else {
                // page is raised before loadData reads it; onFaild or an empty reply steps it
                // back.
                fragment.page++;
                fragment.loadData();
            }
        }

        @Override
        public void isHasNetWork(boolean isHasNetWork) {
            if (!isHasNetWork) fragment.showToast(R.string.noNeteork);
        }
    }
}
