/*
 * Shows a paged list fetched from the server for the logged-in user in a pull-to-refresh
 * RecyclerView. refresh resets the page to 1 and load sends the request. onSuccess replaces the
 * list on page 1, appends on later pages, and keeps the isLast flag that stops further pull-ups.
 * action, parse, bindRow and onRowClick are the hooks a subclass overrides to list something else
 * with the same layout and paging. A failure rolls the page counter back, so the next pull-up asks
 * for the same page again.
 */
package com.elrira.wymaster.wylive.module.main.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.base.BaseFragment;
import com.elrira.wymaster.wylive.entity.AnchorInfo;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.live.LiveRoomActivity;
import com.elrira.wymaster.wylive.observer.Observerable;
import com.elrira.wymaster.wylive.observer.ObserverableType;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;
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
 * Page 0 of AttentionActivity: the anchors the user follows, page by page; a row opens the
 * anchor's live room. Reloaded each time it is shown, so follows changed elsewhere show here.
 */
@LayoutId(R.layout.layout_main_list)
public class FragmentAttentionAnchor extends BaseFragment {

    PullToRefreshRecyclerView prrvList;
    /**
     * Parsed rows of whatever type parse returns; RowAdapter reads this list directly, and
     * onSuccess changes it in place and then calls notifyDataSetChanged.
     */
    final List<Object> items = new ArrayList<>();
    RecyclerView.Adapter adapter;
    /**
     * Page number that load sends; it is raised before a pull-up load and lowered again by failed.
     */
    int page = 1;
    /**
     * Taken from the last response; 1 means the server has no more pages.
     */
    int isLast = 0;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        prrvList = (PullToRefreshRecyclerView) view.findViewById(R.id.prrvList);
        RecyclerView recyclerView = prrvList.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RowAdapter();
        recyclerView.setAdapter(adapter);
        prrvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // No request goes out here, so onRefreshComplete must be called by hand or the
                // pull-up indicator keeps spinning.
                if (isLast == 1) {
                    showToast(R.string.main_no_more);
                    prrvList.onRefreshComplete();
                } else {
                    // Raised before load because load reads it: on page 2, a pull-up asks for page
                    // 3, and an error brings page back to 2.
                    page++;
                    load();
                }
            }

            @Override
            public void isHasNetWork(boolean isHasNetWork) {
                // Network state goes to observers as 1 when present and 2 when absent.
                Observerable.getInstance().notifyChange(ObserverableType.IS_HAS_NETWORK, isHasNetWork ? 1 : 2);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This asks for page 1 again, and onSuccess then replaces items, so pages loaded by
        // earlier pull-ups are dropped.
        refresh();
    }

    public void refresh() {
        page = 1;
        load();
    }

    /**
     * With no logged-in user nothing is sent and no callback follows.
     */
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
        return "tv/my/subscribeList";
    }

    /**
     * Gets the JSON text of object.list; the element type must match the cast in bindRow and
     * onRowClick.
     */
    protected List<?> parse(String list) {
        return new Gson().fromJson(list, new TypeToken<List<AnchorInfo>>() {
        }.getType());
    }

    protected void bindRow(RowHolder holder, Object item) {
        AnchorInfo anchor = (AnchorInfo) item;
        AsyncImage.displayImage(anchor.getIcon(), holder.ivItemIcon, R.drawable.default_head);
        holder.tvItemName.setText(anchor.getName());
        holder.tvItemSub.setText(getString(R.string.main_fans, anchor.getFans()));
    }

    /**
     * The item is cast to AnchorInfo; its id becomes the "id" extra of LiveRoomActivity.
     */
    protected void onRowClick(Object item) {
        Intent intent = new Intent(activity, LiveRoomActivity.class);
        intent.putExtra("id", ((AnchorInfo) item).getId());
        jumpToActivity(intent);
    }

    @Override
    public void onSuccess(JSONObject response, String requestId) {
        prrvList.onRefreshComplete();
        // an answer came: the network is back, so a reload prompt gives way to the lists
        Observerable.getInstance().notifyChange(ObserverableType.IS_HAS_NETWORK, 1);
        // If object, list or isLast is missing, the exception is only printed and items stay as
        // they were, while the empty check below still runs.
        try {
            List<?> list = parse(response.getJSONObject("object").getJSONArray("list").toString());
            isLast = response.getJSONObject("object").getInt("isLast");
            // Page 1 replaces the rows and any later page appends to them.
            if (page == 1) {
                items.clear();
            }
            items.addAll(list);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (items.isEmpty()) {
            showErrorPage(getString(R.string.main_no_attention), 0);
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
    }

    /**
     * Shared by onFaild and onError: ends the indicator and undoes the pull-up increment. Status
     * view 2 appears only when nothing is listed, so a failed pull-up leaves earlier rows on
     * screen.
     */
    private void failed() {
        prrvList.onRefreshComplete();
        if (page > 1) {
            page--;
        }
        if (items.isEmpty()) {
            showStatusView(2);
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        ImageView ivItemIcon;
        TextView tvItemName;
        TextView tvItemSub;

        RowHolder(View itemView) {
            super(itemView);
            ivItemIcon = (ImageView) itemView.findViewById(R.id.ivItemIcon);
            tvItemName = (TextView) itemView.findViewById(R.id.tvItemName);
            tvItemSub = (TextView) itemView.findViewById(R.id.tvItemSub);
        }
    }

    /**
     * The item count follows items. Each bind attaches a fresh listener that captures that
     * position's item, so a recycled view always opens the item it currently shows.
     */
    class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(getLayoutInflater().inflate(R.layout.layout_attention_anchor_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            final Object item = items.get(position);
            bindRow(holder, item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
