/*
 * Binds recharge packages into cells showing the price and coin amount through string resources.
 * Each ItemHolder listens to its own cell: a tap reports the adapter position to
 * mItemClickListener from BaseRecycleViewAdapter, then recolours that cell.
 */
package com.elrira.wymaster.wylive.module.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.common.BaseRecycleViewAdapter;
import com.elrira.wymaster.wylive.entity.RechargeInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The recharge packages as cells (price, coins). A tapped cell is told to the item click listener, then
 * takes the picked look.
 */
public class RechargeItemAdapter extends BaseRecycleViewAdapter {
    private final List<RechargeInfo.RechargeItem> mDatas;

    public RechargeItemAdapter(Context context, List<RechargeInfo.RechargeItem> datas) {
        super(context);
        mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(mInflater.inflate(R.layout.item_recharge, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RechargeInfo.RechargeItem item = mDatas.get(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        // "0.##" drops trailing zeros and keeps at most two decimals: 30.0 shows 30 and 12.5 shows
        // 12.5.
        itemHolder.tvMoney.setText(mContext.getString(R.string.pay_money, new DecimalFormat("0.##").format(item.getRmb())));
        itemHolder.tvCoins.setText(mContext.getString(R.string.pay_coins, item.getYuerAmount()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvMoney;
        TextView tvCoins;

        ItemHolder(View itemView) {
            super(itemView);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            tvCoins = (TextView) itemView.findViewById(R.id.tvCoins);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener runs first; the new look is applied to the tapped cell afterwards.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
            // Only the tapped view is changed here; onBindViewHolder sets no background or colour.
            v.setBackgroundResource(R.drawable.bg_rectangle_corner_solid_03);
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }
}
