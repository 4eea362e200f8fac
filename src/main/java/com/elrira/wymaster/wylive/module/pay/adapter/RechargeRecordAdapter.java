/*
 * Renders a flat list of SearchWrapper rows, each holding a type and a data object, as day headers
 * and order rows. getItemViewType passes the wrapper's type through and onCreateViewHolder picks
 * the layout from it. onBindViewHolder chooses what to fill by whether data is an OrderInfo, so
 * type and data must agree.
 */
package com.elrira.wymaster.wylive.module.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.common.BaseRecycleViewAdapter;
import com.elrira.wymaster.wylive.entity.OrderInfo;
import com.elrira.wymaster.wylive.entity.SearchWrapper;
import com.elrira.wymaster.wylive.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The recharge history: a row of type 0 is a day's header (its data the date text), a row of type 1 an
 * order (time of day, price, coins).
 */
public class RechargeRecordAdapter extends BaseRecycleViewAdapter {
    private final List<SearchWrapper> mDatas;

    public RechargeRecordAdapter(Context context, List<SearchWrapper> datas) {
        super(context);
        mDatas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 gives the header layout and any other value the order layout.
        return mDatas.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts share one RowHolder; ids a layout lacks leave that field null, so each bind
        // branch touches only its own layout's views.
        return new RowHolder(mInflater.inflate(viewType == 0 ? R.layout.item_recharge_record_header : R.layout.item_recharge_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowHolder rowHolder = (RowHolder) holder;
        Object data = mDatas.get(position).data;
        if (data instanceof OrderInfo) {
            OrderInfo order = (OrderInfo) data;
            // The stored time is parsed as "yyyy-MM-dd HH:mm:ss" and shown as "HH:mm", so a time
            // of 14:05:30 appears as 14:05.
            rowHolder.tvTime.setText(DateUtils.format(order.getTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            rowHolder.tvMoney.setText(mContext.getString(R.string.pay_money, new DecimalFormat("0.##").format(order.getRmb())));
            rowHolder.tvCoins.setText(mContext.getString(R.string.pay_coins, order.getYuerAmount()));
        } else {
            // String.valueOf writes "null" when the header data is null.
            rowHolder.tvDate.setText(String.valueOf(data));
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvTime;
        TextView tvMoney;
        TextView tvCoins;

        RowHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            tvCoins = (TextView) itemView.findViewById(R.id.tvCoins);
        }
    }
}
