/*
 * Lists the logged-in user's props in a RecyclerView with pulling turned off, fetched once when
 * the views are built. onSuccess parses object.list into Gift objects and replaces the gifts list
 * that MyPropsAdapter draws. It shows an empty page when nothing is owned, and a network error
 * shows the error page.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.annotations.Title;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.entity.Gift;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.mine.adapter.MyPropsAdapter;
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
 * The props the user owns, with their counts.
 */
@LayoutId(R.layout.activity_mine_list)
@Title(title = "我的道具")
public class MyPropsActivity extends BaseAppCompatActivity {

    PullToRefreshRecyclerView prrvList;
    /**
     * The same list instance given to MyPropsAdapter, so it is changed in place rather than
     * replaced.
     */
    final List<Gift> gifts = new ArrayList<>();
    MyPropsAdapter adapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        prrvList = findViewById(R.id.prrvList);
        // With pulling off, this is the only fetch; reopening the screen is the way to load again.
        prrvList.setMode(PullToRefreshBase.Mode.DISABLED);
        RecyclerView recyclerView = prrvList.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyPropsAdapter(this, gifts);
        recyclerView.setAdapter(adapter);
        User user = UserProxy.getUser();
        if (user != null) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", user.getId());
            params.put("token", user.getToken());
            sendHttpRequest("tv/my/props", params, true);
        }
    }

    @Override
    public void onSuccess(JSONObject response, String requestId) {
        try {
            // A missing object or list throws and is only printed; gifts keeps its content and the
            // empty check still runs.
            List<Gift> list = new Gson().fromJson(response.getJSONObject("object").getJSONArray("list").toString(), new TypeToken<List<Gift>>() {
            }.getType());
            // Clearing and refilling keeps the adapter's reference to this same list valid.
            gifts.clear();
            gifts.addAll(list);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (gifts.isEmpty()) {
            showErrorPage(getString(R.string.main_no_props), 0);
        } else {
            hideErrorPage();
        }
    }

    @Override
    public void onFaild(JSONObject response, String requestId) {
        // Only a toast: the list and the page shown stay as they were.
        showToast(response.optString("result"));
    }

    @Override
    public void onError(String errMsg, String requestId) {
        showErrorPage(getString(R.string.status_net_error), R.drawable.icon_net_error);
    }
}
