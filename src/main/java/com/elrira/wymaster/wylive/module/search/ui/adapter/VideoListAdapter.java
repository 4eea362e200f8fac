/*
 * Binds a list of LiveInfo videos to one row layout, using the inflater and item listener held by
 * BaseRecycleViewAdapter. Every bind finds each view by id and fills it, then sets a new click
 * listener that reads the holder's position only when the row is tapped.
 */
package com.elrira.wymaster.wylive.module.search.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.common.BaseRecycleViewAdapter;
import com.elrira.wymaster.wylive.entity.LiveInfo;
import com.elrira.wymaster.wylive.utils.CommonUtils;
import com.elrira.wymaster.wylive.utils.imageloader.ImageLoader;

import java.util.List;

/**
 * A plain list of videos, one row per entry (no head row): poster, title, anchor, plays and
 * comments. A tap on a row goes to the item listener with the row's position.
 */
public class VideoListAdapter extends BaseRecycleViewAdapter {
    private List<LiveInfo> videos;

    public VideoListAdapter(Context context, List<LiveInfo> videos) {
        super(context);
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass. It caches no views.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.layout_video_item2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        LiveInfo video = videos.get(position);
        View view = holder.itemView;
        ImageLoader.loadImage(video.getIcon(), (ImageView) view.findViewById(R.id.ivVideoPic), R.drawable.default_img);
        ((ImageView) view.findViewById(R.id.img_sex)).setImageResource(video.getSex() == 0 ? R.drawable.icon_male_video : R.drawable.icon_female_video);
        ((TextView) view.findViewById(R.id.tvVideoTitle)).setText(video.getTitle());
        ((TextView) view.findViewById(R.id.tvVideoContent)).setText(video.getNickname());
        ((TextView) view.findViewById(R.id.tvPlayNum)).setText(CommonUtils.formatNumber(video.getPlayTimes(), 10000, "万"));
        ((TextView) view.findViewById(R.id.tvCommentNum)).setText(CommonUtils.formatNumber(video.getCommentNum(), 10000, "万"));
        // Replaces any listener left over from the holder's previous row.
        view.setOnClickListener(new RowClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound until a list is given.
        return videos == null ? 0 : videos.size();
    }

    /** Hands the row and its current position to the item listener. */
    static class RowClickListener implements View.OnClickListener {
        private final VideoListAdapter adapter;
        private final RecyclerView.ViewHolder holder;

        RowClickListener(VideoListAdapter adapter, RecyclerView.ViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped while no listener is set, or while the row has no current position
            // because it was removed or layout is pending.
            if (adapter.mItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                adapter.mItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        }
    }
}
