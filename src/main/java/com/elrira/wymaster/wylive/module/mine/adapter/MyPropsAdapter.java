/*
 * Shows a list of Gift items as rows with a name, a count and an icon. The adapter keeps the list
 * it was given and reports its size as the item count. For each position it inflates a single row
 * layout into an ItemHolder and fills it from the Gift at that index. Only one view type exists,
 * so every created holder is an ItemHolder.
 */
package com.elrira.wymaster.wylive.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.common.BaseRecycleViewAdapter;
import com.elrira.wymaster.wylive.utils.image.ImageLoader;
import com.elrira.wymaster.wylive.entity.Gift;

import java.util.List;

public class MyPropsAdapter extends BaseRecycleViewAdapter{
    private List<Gift> gifts;

    /**
     * 构造方法
     *
     * @param context
     */
    public MyPropsAdapter(Context context,List<Gift> gifts) {
        super(context);
        this.gifts = gifts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 would return null here; getItemViewType only returns 0.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                view = mInflater.inflate(R.layout.layout_myprops_item, parent, false);
                holder = new ItemHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemHolder) {
            bindItem((ItemHolder) holder,position);
        }
    }

    /**
     * 绑定内容
     *
     * @param holder
     */
    private void bindItem(ItemHolder holder, int position) {
        Gift gift = gifts.get(position);

        holder.tvName.setText(gift.getName());
        // The count gets a fixed unit suffix, so a num of 3 shows as "3个".
        holder.tvCount.setText(gift.getNum() + "个");
        ImageLoader.loadImage(gift.getIcon(),holder.imgIcon);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return gifts == null ? 0 : gifts.size();
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, so they are set before
     * onBindViewHolder uses them.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgIcon)
        ImageView imgIcon;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvCount)
        TextView tvCount;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
