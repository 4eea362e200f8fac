/*
 * Shows a paged list of one user's fans, with pull-down refresh and pull-up loading, and lets the
 * viewer follow or unfollow a fan. The first page comes from the "anchorFansList" parcelable
 * argument. Later pages come from "tv/my/homePage" with pageSize 10: page 1 replaces the list,
 * higher pages append, and the response's isLast stops further pull-up. A follow tap sends
 * "v4/live/subscribe" and remembers the row, and its success flips that row's is_subscribe flag
 * and records it in UserProxy. Every success, error or failure stops the pull-to-refresh
 * indicator.
 */
package com.elrira.wymaster.wylive.module.anchor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.base.BaseFragment;
import com.elrira.wymaster.wylive.entity.AnchorFans;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.anchor.adapter.FragmengAnchorFansAdapter;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshBase;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(R.layout.fragment_anchor_fans)
public class FragmentAnchorFans extends BaseFragment implements FragmengAnchorFansAdapter.OnAttentionClickListener {
    @BindView(R.id.fragmentFannsList)
    PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private FragmengAnchorFansAdapter adapter;
    private Bundle bundle;
    /**
     * Holds the row index of the latest follow tap, read back when the subscribe response
     * succeeds; only one pending tap is tracked.
     */
    private int position;
    /**
     * Holds the next page to request, reset to 1 by pull-down and updateFansList and raised by
     * pull-up.
     */
    private int page = 1;
    private User user;
    private String upUserId;
    /**
     * Set to 1 when the server reports the last page. It is refreshed from every fans response and
     * stays 0 until the first one.
     */
    private int isLast;
    private final int pageSize = 10;

    private List<AnchorFans> anchorFansList = new ArrayList<>();

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // upUserId comes from the hosting activity's intent, not from the fragment arguments.
        upUserId = mActivity.getIntent().getStringExtra("upUserId");
        bundle = getArguments();
        // This replaces the initial empty list and may be null when the argument is missing.
        anchorFansList = bundle.getParcelableArrayList("anchorFansList");
        if (anchorFansList == null || anchorFansList.isEmpty()) {
            showErrorPage("木有人关注，宝宝不嗨森！" ,0);
        } else {
            hideErrorPage();
        }
        listView = pullToRefreshListView.getRefreshableView();
        // BOTH enables pull-down (refresh from page 1) and pull-up (next page).
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getAnchorFansList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No request is sent on the last page, so onRefreshComplete must be called here or
                // the indicator keeps spinning. Before any response isLast is 0, so the first
                // pull-up requests page 2.
                if (isLast == 1) {
                    showToast("没有更多!");
                    pullToRefreshListView.onRefreshComplete();
                    return;
                }
                page++;
                getAnchorFansList();
            }

            @Override
            public void isHasNetWork(boolean isHasNetWork) {
                if (!isHasNetWork) {
                    showToast(getResources().getString(R.string.noNeteork));
                }
            }

        });
        // A null argument list is replaced by a fresh list, so the adapter and later addAll calls
        // always have an instance.
        if (anchorFansList == null || anchorFansList.isEmpty()) {
            anchorFansList = new ArrayList<>();
        }
        adapter = new FragmengAnchorFansAdapter(mActivity, anchorFansList);
        listView.setAdapter(adapter);
        // Registering this fragment routes follow taps to OnAttentionClick.
        adapter.setOnAttentionClick(this);
    }

    private void getAnchorFansList() {
        Map<String, String> map = new HashMap<>();

        user = UserProxy.getUser();
        // userId and token are added only for a logged-in user, while upUserId, page and pageSize
        // are always sent.
        if (user != null) {
            map.put("userId", user.getId());
            map.put("token", user.getToken());
        }
        map.put("upUserId", upUserId);
        map.put("page", page + "");
        map.put("pageSize", pageSize + "");
        sendHttpRequest("tv/my/homePage", map);
    }

    // 获取关注请求
    private void getAttentionRequest(String upId) {
        Map<String, String> params = new HashMap<>();
        if (UserProxy.getUser() != null) {
            params.put("userId", UserProxy.getUser().getId() + "");
            params.put("token", UserProxy.getUser().getToken());
        } else {
            jumpToActivity(LoginActivity.class);
        }
        params.put("upUserId", upId);
        sendHttpRequest("v4/live/subscribe", params);
    }

    @Override
    public void onSuccess(JSONObject object, String method) {
        super.onSuccess(object, method);
        // This runs before dispatch, so the indicator stops for subscribe responses as well as
        // page loads.
        pullToRefreshListView.onRefreshComplete();
        switch (method) {
            case "tv/my/homePage":
                analyzeData(object);
                break;
            case "v4/live/subscribe":
                changeStatuAndNotice();
                break;
        }
    }

    @Override
    public void onError(String errMsg, String method) {
        super.onError(errMsg, method);
        pullToRefreshListView.onRefreshComplete();
        // After an error the empty page depends only on what is already loaded, so earlier rows
        // stay visible.
        if (anchorFansList.isEmpty()) {
            showErrorPage("木有人关注，宝宝不嗨森！" ,0);
        } else {
            hideErrorPage();
        }
    }

    @Override
    public void onFaild(JSONObject object, String method) {
        super.onFaild(object, method);
        pullToRefreshListView.onRefreshComplete();
        if (anchorFansList.isEmpty()) {
            showErrorPage("木有人关注，宝宝不嗨森！" ,0);
        } else {
            hideErrorPage();
        }
    }

    @Override
    public void OnAttentionClick(int position) {
        if (anchorFansList.isEmpty()) {
            return;
        }
        // The row index is saved for changeStatuAndNotice, and a second tap before the first
        // response overwrites it.
        getAttentionRequest(anchorFansList.get(position).getId());
        this.position = position;
    }

    private void changeStatuAndNotice() {
        // Is_subscribe 1 becomes 0, and any other value becomes 1. UserProxy then gets the fan id
        // and whether the new state is 1.
        if (anchorFansList.get(position).getIs_subscribe() == 1) {
            anchorFansList.get(position).setIs_subscribe(0);
        } else {
            anchorFansList.get(position).setIs_subscribe(1);
        }
        adapter.notifyDataSetChanged();
        UserProxy.setSsubscribeUpIds(anchorFansList.get(position).getId(), anchorFansList.get(position).getIs_subscribe() == 1);
    }

    private void analyzeData(JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.getJSONObject("object");
            if (object.has("fans")) {
                JSONObject fansObject = object.getJSONObject("fans");
                // isLast is read before the list check, so a fans object without a list still
                // updates it.
                isLast = fansObject.getInt("isLast");
                if (fansObject.has("list")) {
                    List<AnchorFans> anchorFanses = new Gson().fromJson(fansObject.getJSONArray("list").toString(), new TypeToken<List<AnchorFans>>() {
                    }.getType());
                    // Page 1 replaces the list: after pages 1 to 3 (30 rows) a pull-down clears
                    // them and adds the new 10. Higher pages append.
                    if (page == 1) {
                        anchorFansList.clear();
                    }
                    anchorFansList.addAll(anchorFanses);
                    adapter.notifyDataSetChanged();
                }
            }
            // The empty page is checked even when the response had no fans object.
            if (anchorFansList.isEmpty()) {
                showErrorPage("木有人关注，宝宝不嗨森！" ,0);
            } else {
                hideErrorPage();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This reloads from page 1 for callers outside the fragment, just like a pull-down.
     */
    public void updateFansList() {
        page = 1;
        getAnchorFansList();
    }
}
