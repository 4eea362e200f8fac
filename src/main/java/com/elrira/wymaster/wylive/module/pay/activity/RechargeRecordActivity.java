/*
 * Lists the user's recharge history in pages of 12, grouped under day headers, inside a
 * pull-to-refresh list. Pull-down resets to page 1, and pull-up asks for the next page unless the
 * server marked the last one; both call loadData, which posts tv/gift/rechargeHistory. Each reply
 * is appended to mDatas, which is cleared on page 1, and filterData rebuilds mWrappers, the
 * adapter's list, from all of mDatas. When a later page fails, errors or comes back empty, the
 * page counter steps back so the next pull-up requests that page again.
 */
package com.elrira.wymaster.wylive.module.pay.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.annotations.Title;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.entity.OrderInfo;
import com.elrira.wymaster.wylive.entity.SearchWrapper;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.module.pay.adapter.RechargeRecordAdapter;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.utils.DateUtils;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshBase;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@LayoutId(R.layout.activity_recharge_record)
@Title(title = "充值记录")
public class RechargeRecordActivity extends BaseAppCompatActivity {

    @BindView(R.id.prRecharge)
    PullToRefreshRecyclerView prRecharge;

    LinearLayoutManager manager;

    /**
     * mDatas holds every record loaded across pages. mWrappers is the list object handed to the
     * adapter and is rebuilt in place, never replaced.
     */
    List<OrderInfo> mDatas = new ArrayList<>();
    List<SearchWrapper> mWrappers = new ArrayList<>();

    RechargeRecordAdapter mAdapter;

    RecyclerView rvRecharge;

    /**
     * Sent with each request. Pull-up advances it before the request, so onSuccess sees the page
     * that was asked for.
     */
    int page = 1;
    int pageSize = 12;
    /**
     * Copied from the reply; 0 lets pull-up fetch another page, and any other value ends loading
     * with a toast.
     */
    private int isLast;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rvRecharge = prRecharge.getRefreshableView();
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvRecharge.setLayoutManager(manager);
        mAdapter = new RechargeRecordAdapter(this, mWrappers);
        rvRecharge.setAdapter(mAdapter);
        // BOTH enables pull-down to reload and pull-up to page.
        prRecharge.setMode(PullToRefreshBase.Mode.BOTH);
        prRecharge.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (isLast==0){
                    page++;
                    loadData();
                }else{
                    showToast("已经到底啦");
                    // No request is sent on this path, so the refresh indicator is closed here
                    // rather than in onSuccess.
                    prRecharge.onRefreshComplete();
                }
            }

            @Override
            public void isHasNetWork(boolean isHasNetWork) {

            }
        });
        loadData();
    }

    private void filterData(List<OrderInfo> datas) {
        mWrappers.clear();
        // A type 0 header with the day is added whenever a record's day differs from the previous
        // record's. Rows keep the server's order, so two records on one day followed by one on a
        // later day give header, record, record, header, record.
        String lastDate = "";
        if (datas != null && !datas.isEmpty()) {
            for (int i = 0; i < datas.size(); i++) {
                if (!lastDate.equals(DateUtils.format(datas.get(i).getTime(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd"))) {
                    mWrappers.add(new SearchWrapper(0, DateUtils.format(datas.get(i).getTime(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd")));
                    lastDate = DateUtils.format(datas.get(i).getTime(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd");
                }
                mWrappers.add(new SearchWrapper(1, datas.get(i)));
            }
        }
    }

    private void loadData() {
        User user = UserProxy.getUser();
        if (user == null) {
            jumpToActivity(LoginActivity.class);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", user.getToken());
            params.put("userId", user.getId());
            params.put("page", page + "");
            params.put("pageSize", pageSize + "");
            sendHttpRequest("tv/gift/rechargeHistory", params);
        }
    }

    @Override
    public void onSuccess(JSONObject object, String method) {
        super.onSuccess(object, method);
        // Closed before parsing, so a parse failure still ends the refresh indicator.
        prRecharge.onRefreshComplete();
        try {
            switch (method) {
                case "tv/gift/rechargeHistory":
                    List<OrderInfo> newDatas = new Gson().fromJson(object.getJSONObject("object").getJSONArray("list").toString(), new TypeToken<List<OrderInfo>>() {
                    }.getType());
                    if (page == 1) {
                        mDatas.clear();
                    }
                    mDatas.addAll(newDatas);
                    // Stored before the rebuild so the next pull-up knows whether more pages
                    // exist.
                    isLast = object.getJSONObject("object").getInt("isLast");
                    // Size before the rebuild, so the inserted range covers only the rows the new
                    // page added, headers included.
                    int oldCount = mWrappers.size();
                    filterData(mDatas);
                    if (page == 1) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // the earlier rows stay as they were: the new ones come after them
                        mAdapter.notifyItemRangeInserted(oldCount, mWrappers.size() - oldCount);
                    }
                    // an empty page past the first one does not count as loaded
                    if ((newDatas == null || newDatas.isEmpty()) && page > 1) {
                        page--;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFaild(JSONObject object, String method) {
        super.onFaild(object, method);
        prRecharge.onRefreshComplete();
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onError(String errMsg, String method) {
        super.onError(errMsg, method);
        prRecharge.onRefreshComplete();
        if (page > 1) {
            page--;
        }
    }
}
