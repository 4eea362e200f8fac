/*
 * Binds a shared list of SearchWrapper rows to live-hall cards. getItemViewType passes each row's
 * type straight through, and onCreateViewHolder inflates the same card layout whatever the type.
 * onBindViewHolder casts the row's data to LiveInfo and fills the card from it. The list is kept
 * by reference, so later changes by the caller show up once it notifies the adapter. Taps go
 * through ItemListener, so the room is started from whichever activity hosts the list at the
 * moment of the tap.
 */
package com.elrira.wymaster.wylive.module.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.common.BaseRecycleViewAdapter;
import com.elrira.wymaster.wylive.entity.LiveInfo;
import com.elrira.wymaster.wylive.entity.SearchWrapper;
import com.elrira.wymaster.wylive.module.live.LiveRoomActivity;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;

import java.util.List;

/**
 * The live hall's cards: rows of type 3 hold a LiveInfo, shown as poster, title, anchor and
 * viewers; a tap opens that live room from the host activity.
 */
public class HallAdapter extends BaseRecycleViewAdapter {

    /**
     * Asked at tap time, not at construction, so the host activity is looked up only when a card
     * is clicked.
     */
    public interface ItemListener {
        Activity getHostActivity();
    }

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private final List<SearchWrapper<Object>> items;
    private final ItemListener listener;

    public HallAdapter(Context context, int source, List<SearchWrapper<Object>> items, ItemListener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
    }

    /** Grid mode: the cards sit two to a row; the caller's GridLayoutManager lays them out so. */
    public void setGridMode(boolean gridMode) {
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type value is used as the view type, with no mapping.
        return items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same LiveHolder card.
        return new LiveHolder(mInflater.inflate(R.layout.layout_liveplay_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this row's info.
        final LiveInfo info = (LiveInfo) items.get(position).data;
        LiveHolder live = (LiveHolder) holder;
        AsyncImage.displayImage(info.getIcon(), live.ivLivePlayPoster, R.drawable.default_img);
        live.tvLiveTitle.setText(info.getTitle());
        live.tvNickName.setText(info.getNickname());
        // main_online is a format string, and the online count fills its placeholder.
        live.tvLivePeople.setText(mContext.getString(R.string.main_online, info.getOnlineNum()));
        // Each bind sets a new listener, replacing the one left from the holder's previous row. A
        // recycled card therefore opens the room it now shows.
        live.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity host = listener.getHostActivity();
                Intent intent = new Intent(host, LiveRoomActivity.class);
                // The id goes out as a String extra under "id", whatever type getId returns.
                intent.putExtra("id", "" + info.getId());
                host.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Finds the card's four views once, when the card is created, so binding does no view lookups.
     */
    static class LiveHolder extends RecyclerView.ViewHolder {
        ImageView ivLivePlayPoster;
        TextView tvLiveTitle;
        TextView tvNickName;
        TextView tvLivePeople;

        LiveHolder(View itemView) {
            super(itemView);
            ivLivePlayPoster = (ImageView) itemView.findViewById(R.id.ivLivePlayPoster);
            tvLiveTitle = (TextView) itemView.findViewById(R.id.tvLiveTitle);
            tvNickName = (TextView) itemView.findViewById(R.id.tvNickName);
            tvLivePeople = (TextView) itemView.findViewById(R.id.tvLivePeople);
        }
    }
}
