/*
 * Feeds a RecyclerView with anchor search results. Position 0 is a header row showing a count
 * given through setHeadCount, and every other position is an anchor row filled from the anchors
 * list at that same index. getItemViewType picks the type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder dispatches on the holder's class. Taps on a
 * row's body or its follow button go to the item listener inherited from the base adapter, when
 * one is set, together with the tapped view and the row position.
 */
package com.elrira.wymaster.wylive.module.search.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.common.BaseRecycleViewAdapter;
import com.elrira.wymaster.wylive.utils.CommonUtils;
import com.elrira.wymaster.wylive.utils.imageloader.ImageLoader;
import com.elrira.wymaster.wylive.entity.AnchorInfo;
import com.elrira.wymaster.wylive.widget.CircleImageView;

import java.util.List;

public class SearchAnchorAdapter extends BaseRecycleViewAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so the rows read whatever the caller's list holds at bind
     * time.
     */
    private List<AnchorInfo> anchors;
    /**
     * Count shown in the header text; it stays 0 until setHeadCount is called and is read only
     * when the header binds.
     */
    private int headCount;

    public SearchAnchorAdapter(Context context, List<AnchorInfo> anchors) {
        this.context = context;
        this.anchors = anchors;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // getItemViewType only produces types 0 and 1; any other type would return a null holder.
        switch (viewType) {
            case 0:
                // Passing the parent with attachToRoot false lets the parent supply layout params
                // while the RecyclerView attaches the view itself.
                view = inflater.inflate(R.layout.fragment_search_live_head, parent, false);
                holder = new AnchorHeadItemHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.layout_attention_anchor_item2, parent, false);
                holder = new ItemHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AnchorHeadItemHolder) {
            bindHeadItem((AnchorHeadItemHolder) holder, position);
        } else if (holder instanceof ItemHolder) {
            bindAnchorItem((ItemHolder) holder, position);
        }
    }

    private void bindHeadItem(AnchorHeadItemHolder holder, int position) {
        // Formats the header string with headCount and colors it from index 4 to its length minus
        // 5; a 20-character result passes 4 and 15. The string is formatted a second time only to
        // get that length.
        CommonUtils.setPartTextColor(context.getResources().getString(R.string.search_anchor_result, "" + headCount),
                4, context.getResources().getString(R.string.search_anchor_result, "" + headCount).length() - 5, holder.tvHeadTips, R.color.attention_item_count);
    }

    public class AnchorHeadItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvHeadTips)
        TextView tvHeadTips;

        public AnchorHeadItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Takes effect on the next header bind; it does not refresh the list by itself.
     */
    public void setHeadCount(int headCount) {
        this.headCount = headCount;
    }

    private void bindAnchorItem(final SearchAnchorAdapter.ItemHolder holder, final int position) {
        // Reads the anchor at the same index as the adapter position.
        AnchorInfo info = anchors.get(position);
        holder.tvAnchorFans.setText("" + info.getFans());
        holder.tvAnchorRoom.setText("" + info.getRoom());
        holder.tvAnchorName.setText("" + info.getName());

        ImageLoader.loadImage(info.getIcon(), holder.imgAnchorHeader, R.drawable.default_head);

        // Sex 0 picks the men icon; every other value picks the other icon.
        if (info.getSex() == 0) {
            holder.ivSex.setImageResource(R.drawable.live_play_men);
        } else {
            holder.ivSex.setImageResource(R.drawable.live_play_femen);
        }

        // Only isCertificate equal to 1 shows the badge; GONE also frees its space in the row.
        holder.ivAuthentication.setVisibility(info.getIsCertificate() == 1 ? View.VISIBLE : View.GONE);

        // Both branches set the text, color, left drawable and background, because a recycled
        // holder keeps whatever the previous row set.
        if (info.getIsSubscribe() == 1) {
            holder.tvAnchorAttentionState.setText(context.getResources().getString(R.string.live_room_attentioned));
            holder.tvAnchorAttentionState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.tvAnchorAttentionState.setTextColor(context.getResources().getColor(R.color.search_edit_border));
            holder.tvAnchorAttentionState.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rectangle_corner_soild_15));
        } else {
            holder.tvAnchorAttentionState.setText(context.getResources().getString(R.string.live_room_attention));
            holder.tvAnchorAttentionState.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvAnchorAttentionState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_attention, 0, 0, 0);
            holder.tvAnchorAttentionState.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_rectangle_corner_solid_03));
        }

        ImageLoader.displayImage(info.getIcon(), holder.imgAnchorHeader, R.drawable.default_head);

        // Listeners are built fresh on each bind and capture the position at bind time, replacing
        // those from the holder's previous row.
        holder.tvAnchorAttentionState.setOnClickListener(new AttentionClickListener(this, position));

        holder.llAnchorItem.setOnClickListener(new AnchorItemClickListener(this, position));
    }

    @Override
    public int getItemViewType(int position) {
        //veiw类型 --- 头部 0 --- 内容1
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no header shows either.
        return anchors == null ? 0 : anchors.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_anchor_header)
        CircleImageView imgAnchorHeader;
        @BindView(R.id.tv_anchor_room)
        TextView tvAnchorRoom;
        @BindView(R.id.tv_anchor_fans)
        TextView tvAnchorFans;
        @BindView(R.id.tv_anchor_name)
        TextView tvAnchorName;
        @BindView(R.id.tvAnchorAttentionState)
        TextView tvAnchorAttentionState;
        @BindView(R.id.ivSex)
        ImageView ivSex;
        @BindView(R.id.llAnchorItem)
        LinearLayout llAnchorItem;
        @BindView(R.id.ivAuthentication)
        ImageView ivAuthentication;

        public ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /** The follow button of a row: handed to the item listener with the button itself. */
    static class AttentionClickListener implements View.OnClickListener {
        private final SearchAnchorAdapter adapter;
        private final int position;

        AttentionClickListener(SearchAnchorAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Does nothing while no item listener has been set.
            if (adapter.mItemClickListener != null) adapter.mItemClickListener.onItemClick(v, position);
        }
    }

    /** The body of a row: handed to the item listener with the row view. */
    static class AnchorItemClickListener extends AttentionClickListener {
        AnchorItemClickListener(SearchAnchorAdapter adapter, int position) {
            super(adapter, position);
        }
    }
}
