/*
 * Feeds a list of fan entries to a list widget, one row per entry showing avatar, nickname, sex
 * badge, anchor badge, ID and a follow button. getView reuses a recycled row by reading its
 * ViewHolder from the view tag, then updateInfo overwrites the row's widgets from the entry at
 * that position. Tapping the row opens AnchorHomePageActivity for that user, while tapping the
 * follow button is only reported to the listener set through setOnAttentionClick. The list given
 * to the constructor is held by reference, so the caller's later edits show once the adapter is
 * refreshed.
 */
package com.elrira.wymaster.wylive.module.anchor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.entity.AnchorFans;
import com.elrira.wymaster.wylive.module.anchor.AnchorHomePageActivity;
import com.elrira.wymaster.wylive.utils.L;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;
import com.elrira.wymaster.wylive.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FragmengAnchorFansAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared with the caller by reference; getCount, getItem and updateInfo all read it directly.
     */
    private List<AnchorFans> anchorFansList = new ArrayList<>();
    /**
     * Receives the row position when an enabled follow button is tapped; it must be set before
     * such a tap.
     */
    public OnAttentionClickListener onAttentionClickListener;

    public interface OnAttentionClickListener {
        void OnAttentionClick(int position);
    }

    public FragmengAnchorFansAdapter(Context context, List<AnchorFans> anchorFansList) {
        this.context = context;
        this.anchorFansList = anchorFansList;
    }

    @Override
    public int getCount() {
        return anchorFansList.size();
    }

    @Override
    public Object getItem(int position) {
        return anchorFansList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // No recycled row is available: inflate one with attachToRoot false, since the list adds
        // the row to the parent itself, and keep its holder in the tag so reuse skips the id
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_anthor_fans_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so every widget must be reset from the current
        // entry here.
        updateInfo(position, holder);
        return convertView;
    }

    private void updateInfo(final int position, ViewHolder holder) {
        if (!anchorFansList.isEmpty()) {
            final AnchorFans bean = anchorFansList.get(position);
            AsyncImage.displayImage(bean.getIcon(), holder.ivHeader, R.drawable.default_head);
            // A null or empty nickname writes an empty string rather than leaving the previous
            // row's name in a recycled view.
            if (!TextUtils.isEmpty(bean.getNickname())) {
                holder.tvName.setText(bean.getNickname());
            } else {
                holder.tvName.setText("");
            }

            // Sex 1 picks the female label; any other value, including 0, shows the male label.
            if (bean.getSex() == 1) {
                holder.ivSex.setImageResource(R.drawable.home_female_label);
            } else {
                holder.ivSex.setImageResource(R.drawable.home_male_label);
            }
            // GONE rather than INVISIBLE, so the badge takes no space for non-anchors.
            if (bean.getIsAnchor() == 1) {
                holder.ivAnchor.setVisibility(View.VISIBLE);
            } else {
                holder.ivAnchor.setVisibility(View.GONE);
            }

            holder.tvId.setText("ID:" + bean.getId());
            // The listener captures this row's bean and is replaced on each bind, so a recycled
            // row opens the user it currently shows.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AnchorHomePageActivity.class);
                    intent.putExtra("upUserId", bean.getId());
                    // isUpUser is added only for anchors; for other users the intent carries just
                    // upUserId.
                    if (bean.getIsAnchor() == 1) {
                        intent.putExtra("isUpUser", 1);
                    }
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

            holder.tvAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured as final, so the listener reports the index this row
                    // was last bound at.
                    onAttentionClickListener.OnAttentionClick(position);
                }
            });
            L.e("setSubscribeState-----------------------bean.getIs_subscribe()---------------------------", "" + bean.getIs_subscribe());
            setSubscribeState(bean.getIs_subscribe(), holder);

        }
    }

    /**
     * Value 1 shows the followed text, grey-bordered style and disables the button so its click
     * listener cannot fire; any other value shows the follow text in white and enables it. Both
     * branches set text, color, background and enabled state, since a recycled row may arrive in
     * the other state.
     */
    private void setSubscribeState(int is_subscribe, ViewHolder holder) {
        if (is_subscribe == 1) {//关注
            holder.tvAttention.setText(context.getResources().getString(R.string.live_room_attentioned));
            holder.tvAttention.setTextColor(context.getResources().getColor(R.color.search_edit_border));
            holder.tvAttention.setBackgroundResource(R.drawable.shape_orange_line_bg_selected);
            holder.tvAttention.setEnabled(false);
        } else {
            holder.tvAttention.setText(context.getResources().getString(R.string.live_room_attention));
            holder.tvAttention.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvAttention.setBackgroundResource(R.drawable.anchor_fans_is_subscribe);
            holder.tvAttention.setEnabled(true);
        }
    }

    /**
     * Inner holder whose fields ButterKnife.bind fills from the row view; every bound id must
     * exist in the row layout.
     */
    class ViewHolder {
        @BindView(R.id.anchorFansIvHeaderItem)
        CircleImageView ivHeader;
        @BindView(R.id.anchorFansTvNameItem)
        TextView tvName;
        @BindView(R.id.anchorFansIvAnchorItem)
        ImageView ivAnchor;
        @BindView(R.id.anchorFansIvSexItem)
        ImageView ivSex;
        @BindView(R.id.anchorFansTvDelectItem)
        TextView tvAttention;
        @BindView(R.id.anchorFansTvIdItem)
        TextView tvId;
        @BindView(R.id.anchorFansLlItem)
        LinearLayout ll;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnAttentionClick(OnAttentionClickListener listener) {
        this.onAttentionClickListener = listener;
    }
}
