/*
 * Feeds a RecyclerView with live search results. Position 0 is a header showing a count given
 * through setHeadCount, and every later position is a live card filled from the lives list at that
 * index. onCreateViewHolder inflates a header or card layout according to the type from
 * getItemViewType, and onBindViewHolder dispatches on the holder class. Card binding loads the
 * avatar and poster, toggles the game label, sets the sex icon and viewer count, and sizes the
 * poster from the screen width. Tapping a card opens the live room for that entry.
 */
package com.elrira.wymaster.wylive.module.search.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.utils.CommonUtils;
import com.elrira.wymaster.wylive.utils.DisplayUtils;
import com.elrira.wymaster.wylive.utils.LogUtil;
import com.elrira.wymaster.wylive.utils.imageloader.ImageLoader;
import com.elrira.wymaster.wylive.entity.LiveInfo;
import com.elrira.wymaster.wylive.widget.CircleImageView;
import com.elrira.wymaster.wylive.widget.roundImageView.RoundedImageView;

import java.util.List;
import android.content.Intent;
import com.elrira.wymaster.wylive.module.live.LiveRoomActivity;

public class SearchLiveAdapter extends RecyclerView.Adapter {
    Context context;
    private List<LiveInfo> lives;
    private LayoutInflater inflater;
    /**
     * Shown in the header text; it is 0 until setHeadCount is called.
     */
    private int headCount;

    public SearchLiveAdapter(Context context, List<LiveInfo> lives) {
        this.context = context;
        this.lives = lives;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LogUtil.log("SearchLiveAdapter", "onCreateViewHolder");
        // getItemViewType never returns a type other than 0 or 1; such a type would yield a null
        // holder.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.fragment_search_live_head, null);
            holder = new LiveHeadItemHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.layout_liveplay_item2, null);
            holder = new LivePlayItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtil.log("SearchLiveAdapter", "onBindViewHolder");
        if (holder instanceof LiveHeadItemHolder) {
            bindHeadItem((LiveHeadItemHolder) holder, position);
        } else if (holder instanceof LivePlayItemHolder) {
            bindPlayItem((LivePlayItemHolder) holder, position);
        }
    }

    private void bindHeadItem(LiveHeadItemHolder holder, int position) {
        // Colors the formatted text from index 4 to its length minus 5; an 18-character string
        // passes 4 and 13.
        CommonUtils.setPartTextColor(context.getResources().getString(R.string.search_live_result, "" + headCount),
                4, context.getResources().getString(R.string.search_live_result, "" + headCount).length() - 5, holder.tvHeadTips, R.color.attention_item_count);
    }

    private void bindPlayItem(LivePlayItemHolder holder, int position) {
        final LiveInfo info = lives.get(position);
        // A null entry skips all binding for this card.
        if (info != null) {
            ImageLoader.loadImage(info.getUserIcon(), holder.anchorHeader, R.drawable.default_head);
            holder.tvNickName.setText(info.getNickname());
            holder.tvContent.setText(info.getTitle());
            ImageLoader.loadImage(info.getIcon(), holder.ivLivePlayPoster, R.drawable.default_img);

            // The game name shows only when it is non-empty and gameLiveType is 0; otherwise the
            // label is removed from the layout.
            if (TextUtils.isEmpty(info.getGameName()) || info.getGameLiveType() != 0) {
                holder.tvGameName.setVisibility(View.GONE);
            } else {
                holder.tvGameName.setVisibility(View.VISIBLE);
                holder.tvGameName.setText(info.getGameName());
            }

            if (info.getSex() == 0) {
                holder.anchorSex.setImageResource(R.drawable.live_play_men);
            } else {
                holder.anchorSex.setImageResource(R.drawable.live_play_femen);
            }
            // Passes the online count, 10000 and the suffix to the shared number formatter.
            holder.tvLivePeople.setText(CommonUtils.formatNumber(info.getOnlineNum(), 10000, "万"));

            // The listener keeps the LiveInfo object itself, so a tap opens the entry bound here.
            holder.llLivePlayItem.setOnClickListener(new LiveItemClickListener(this, info));
            // The parity of the entry's own position value, not the adapter position, sets the
            // side padding. Even values get 12dp left and 6dp right, odd values the reverse, so
            // two neighbouring cards show 12dp at the outer edges and 6 + 6 = 12dp between them.
            if (info.getPosition() % 2 == 0) {
                holder.llLivePlayItem.setPadding(DisplayUtils.dp2px(context, 12), 0, DisplayUtils.dp2px(context, 6), 0);
            } else {
                holder.llLivePlayItem.setPadding(DisplayUtils.dp2px(context, 6), 0, DisplayUtils.dp2px(context, 12), 0);
            }


            holder.ivLivePlayPoster.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Two posters and three 12dp gaps fill the screen width. At 1080px wide and density 3,
            // 12dp is 36px, so the width is (1080 - 108) / 2 = 486 and the height below is 486 * 9
            // / 16 = 273 after integer division.
            int width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context,12)*3)/2;
            ViewGroup.LayoutParams layoutParams = holder.ivLivePlayPoster.getLayoutParams();
            int height = width * 9 / 16;
            layoutParams.height = height;
            layoutParams.width = width;
            // After the poster params are applied, the anchor info block gets a top margin of the
            // poster height minus 21dp, which is 273 - 63 = 210px in the example above.
            holder.ivLivePlayPoster.setLayoutParams(layoutParams);
            ((RelativeLayout.LayoutParams) holder.rlAnchorInfo.getLayoutParams()).setMargins(DisplayUtils.dp2px(context, 5), height - DisplayUtils.dp2px(context, 21), 0, 0);
            RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) holder.llContent.getLayoutParams();
            llParams.setMargins(DisplayUtils.dp2px(context, 5), DisplayUtils.dp2px(context, 12), 0, DisplayUtils.dp2px(context, 8));
        }
    }

    @Override
    public int getItemCount() {
        LogUtil.log("SearchLiveAdapter", "getItemCount" + (lives == null ? 0 : lives.size()));
        // A null or empty list gives zero rows, so not even the header is shown.
        return lives == null || lives.isEmpty() ? 0 : lives.size();
    }

    @Override
    public int getItemViewType(int position) {
        LogUtil.log("SearchLiveAdapter", "getItemCount" + position);
        //veiw类型 --- 头部 0 --- 内容1
        return position == 0 ? 0 : 1;
    }

    public class LiveHeadItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvHeadTips)
        TextView tvHeadTips;

        public LiveHeadItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class LivePlayItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llLivePlayItem)
        LinearLayout llLivePlayItem;
        @BindView(R.id.ivLivePlayPoster)
        RoundedImageView ivLivePlayPoster;
        @BindView(R.id.anchorHeader)
        CircleImageView anchorHeader;
        @BindView(R.id.tvNickName)
        TextView tvNickName;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.bottomView)
        View bottomView;
        @BindView(R.id.tvGameName)
        TextView tvGameName;
        @BindView(R.id.anchorSex)
        ImageView anchorSex;
        @BindView(R.id.rlAnchorInfo)
        RelativeLayout rlAnchorInfo;
        @BindView(R.id.tvLivePeople)
        TextView tvLivePeople;
        @BindView(R.id.llContent)
        LinearLayout llContent;

        public LivePlayItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Takes effect on the next header bind; it does not notify the list.
     */
    public void setHeadCount(int headCount) {
        this.headCount = headCount;
    }



    /** A live card opens its room. */
    static class LiveItemClickListener implements View.OnClickListener {
        private final SearchLiveAdapter adapter;
        private final LiveInfo info;

        LiveItemClickListener(SearchLiveAdapter adapter, LiveInfo info) {
            this.adapter = adapter;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // Starts the live room activity from the adapter's context and passes the entry id as
            // a string under the key "id".
            Intent intent = new Intent(adapter.context, LiveRoomActivity.class);
            intent.putExtra("id", "" + info.getId());
            adapter.context.startActivity(intent);
        }
    }
}
