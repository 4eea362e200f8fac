/*
 * Shows video search results as a RecyclerView list: position 0 is a header with a colored result
 * count, and every later position is a video row. getItemViewType picks type 0 for position 0 and
 * type 1 elsewhere, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * dispatches on the holder class. The count comes from setResultCount and is read only when the
 * header is bound, so it has to be set before the list is refreshed. Clicking a video row opens
 * the player with the video id and stream address.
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
import com.elrira.wymaster.wylive.utils.CommonUtils;
import com.elrira.wymaster.wylive.utils.LogUtil;
import com.elrira.wymaster.wylive.utils.image.ImageLoader;
import com.elrira.wymaster.wylive.entity.LiveInfo;
import com.elrira.wymaster.wylive.widget.roundImageView.RoundedImageView;

import java.util.List;
import android.content.Intent;
import com.elrira.wymaster.wylive.module.live.PlayVideoActivity;

public class SearchVideoAdapter extends RecyclerView.Adapter {
    private List<LiveInfo> videoList;
    private LayoutInflater inflater;
    Context context;
    /**
     * Read only in bindHeadItem, and 0 until setResultCount is called.
     */
    private int resultCount;

    public SearchVideoAdapter(Context context, List<LiveInfo> videoList) {
        this.context = context;
        this.videoList = videoList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.debug("HallAdapter", "onCreateViewHolder");
        RecyclerView.ViewHolder holder = null;
        // Any viewType other than 0 or 1 would leave holder null, but getItemViewType only
        // produces these two.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.fragment_search_live_head, parent, false);
            holder = new VideoHeadItemHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.layout_video_item2, parent, false);
            holder = new VideoItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoHeadItemHolder) {
            bindHeadItem((VideoHeadItemHolder) holder, position);
        } else if (holder instanceof VideoItemHolder) {
            bindVideoItem((VideoItemHolder) holder, position);
        }
    }

    /**
     * The formatted string is built twice, and the span arguments are 4 and length minus 5; for a
     * 12-character result string they are 4 and 7.
     */
    private void bindHeadItem(VideoHeadItemHolder holder, int position) {
        // colors the count part of the tips text
        CommonUtils.setSpanColor(context.getResources().getString(R.string.search_video_result, "" + resultCount), 4, context.getResources().getString(R.string.search_video_result, "" + resultCount).length() - 5, holder.tvHeadTips, R.color.attention_item_count);

    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    private void bindVideoItem(VideoItemHolder holder, final int position) {
        // Background, divider visibility and padding are reset on every bind because holders are
        // reused across positions.
        holder.llVideoItem.setBackgroundResource(R.color.live_category_item_bg);
        holder.lastLine.setVisibility(View.GONE);
        holder.itemView.setPadding(0, 0, 0, 0);
        final LiveInfo liveInfo = videoList.get(position);
        // A null entry leaves the recycled row's previous image, texts and click listener in
        // place.
        if (liveInfo != null) {
            LogUtil.debug("HallAdapter", "setupVideo !=null");
            ImageLoader.displayImage(liveInfo.getIcon(), holder.ivVideoPic);
            holder.tvPlayNum.setText(CommonUtils.formatNumber(liveInfo.getPlayTimes(), 10000, "万"));
            holder.tvVideoTitle.setText(liveInfo.getTitle());
            holder.tvVideoContent.setText(liveInfo.getNickname());
            holder.tvCommentNum.setText(CommonUtils.formatNumber(liveInfo.getCommentNum(), 10000, "万"));
            // A sex value of 0 selects the male icon, and any other value selects the female icon.
            holder.imgSex.setImageResource(liveInfo.getSex()==0? R.drawable.icon_male_video:R.drawable.icon_female_video);
            // A new listener is attached on each bind, so a click always refers to the LiveInfo
            // currently shown in this row.
            holder.llVideoItem.setOnClickListener(new VideoItemClickListener(this, liveInfo));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so not even the header is shown.
        return (videoList == null || videoList.isEmpty()) ? 0 : videoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header type, whatever the list holds.
        return position == 0 ? 0 : 1;
    }

    /**
     * The fields are filled once per inflated row, by ButterKnife.bind in the constructor through
     * the VideoItemHolder view binder.
     */
    class VideoItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llVideoItem)
        LinearLayout llVideoItem;
        @BindView(R.id.ivVideoPic)
        RoundedImageView ivVideoPic;  //图片头像
        @BindView(R.id.tvVideoTitle)
        TextView tvVideoTitle; //视频标题
        @BindView(R.id.tvVideoContent)
        TextView tvVideoContent;
        @BindView(R.id.tvPlayNum)
        TextView tvPlayNum;//播放量
        @BindView(R.id.tvCommentNum)
        TextView tvCommentNum;//评论量
        @BindView(R.id.img_sex)
        ImageView imgSex;

        @BindView(R.id.last_line)
        View lastLine;

        public VideoItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public class VideoHeadItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvHeadTips)
        TextView tvHeadTips;

        public VideoHeadItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /** A video row plays that video. */
    static class VideoItemClickListener implements View.OnClickListener {
        /**
         * The adapter is kept so its context can be reached when the click happens.
         */
        private final SearchVideoAdapter adapter;
        private final LiveInfo info;

        VideoItemClickListener(SearchVideoAdapter adapter, LiveInfo info) {
            this.adapter = adapter;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(adapter.context, PlayVideoActivity.class);
            // Concatenating with an empty string stores the id extra as a String, whatever type
            // getId returns.
            intent.putExtra("videoId", "" + info.getId());
            intent.putExtra("rtmp", info.getRtmp());
            adapter.context.startActivity(intent);
        }
    }
}
