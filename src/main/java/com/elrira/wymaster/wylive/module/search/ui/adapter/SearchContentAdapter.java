/*
 * Binds a mixed list of SearchWrapper rows to a RecyclerView. Each wrapper's type chooses both the
 * layout from LAYOUTS and the bind branch, and the branch casts the wrapper's data to the class it
 * expects. Holders are created per view type, so a row is only ever bound to a view of its own
 * layout. Every bind attaches a new RowClickListener, which looks up the holder's position only at
 * tap time, so taps stay correct after rows move.
 */
package com.elrira.wymaster.wylive.module.search.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.common.ItemClickListener;
import com.elrira.wymaster.wylive.entity.AnchorInfo;
import com.elrira.wymaster.wylive.entity.LiveInfo;
import com.elrira.wymaster.wylive.entity.LiveTypeInfo;
import com.elrira.wymaster.wylive.entity.SearchWrapper;
import com.elrira.wymaster.wylive.utils.CommonUtils;
import com.elrira.wymaster.wylive.utils.imageloader.ImageLoader;

import java.util.List;

/**
 * Rows of the "all" search tab; the view type is the row's type: 0 section header (its text),
 * 1 game, 2 live card, 3 anchor, 4 video. A tap on a row, or on an anchor row's follow button or
 * body, goes to the item listener with the tapped view.
 */
public class SearchContentAdapter extends RecyclerView.Adapter<SearchContentAdapter.RowHolder> {
    /**
     * Indexed by row type, so the order must match type codes 0 to 4. A type outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException in onCreateViewHolder.
     */
    private static final int[] LAYOUTS = {R.layout.fragment_search_live_head, R.layout.layout_search_game_item,
            R.layout.layout_liveplay_item2, R.layout.layout_attention_anchor_item2, R.layout.layout_video_item2};
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's own list is kept here as it is, so the caller changes it and must notify the
     * adapter afterwards.
     */
    private List<SearchWrapper<Object>> results;
    private ItemClickListener itemClickListener;

    public SearchContentAdapter(Context context, List<SearchWrapper<Object>> results) {
        this.context = context;
        this.results = results;
        inflater = LayoutInflater.from(context);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The wrapper's type doubles as the view type, and RecyclerView passes it back as viewType
        // to onCreateViewHolder.
        return results.get(position).type;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(inflater.inflate(LAYOUTS[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // Cast separately in each branch below. Data that is not the class a branch expects throws
        // ClassCastException.
        Object data = results.get(position).data;
        View view = holder.itemView;
        switch (getItemViewType(position)) {
            case 0:
                ((TextView) view).setText(data.toString());
                break;
            case 1:
                LiveTypeInfo game = (LiveTypeInfo) data;
                holder.text(R.id.tvGameTitle, game.getName());
                ImageLoader.loadImage(game.getIcon(), (ImageView) view.findViewById(R.id.ivGameIcon), R.drawable.default_img);
                break;
            case 2:
                LiveInfo live = (LiveInfo) data;
                ImageLoader.loadImage(live.getIcon(), (ImageView) view.findViewById(R.id.ivLivePlayPoster), R.drawable.default_img);
                ImageLoader.loadImage(live.getUserIcon(), (ImageView) view.findViewById(R.id.anchorHeader), R.drawable.default_head);
                holder.sex(R.id.anchorSex, live.getSex(), R.drawable.live_play_men, R.drawable.live_play_femen);
                holder.text(R.id.tvNickName, live.getNickname());
                holder.text(R.id.tvContent, live.getTitle());
                holder.text(R.id.tvGameName, live.getGameName());
                // Counts go through formatNumber, so 12345 shows as 1.2 followed by the unit text
                // and 9999 shows as 9999.
                holder.text(R.id.tvLivePeople, CommonUtils.formatNumber(live.getOnlineNum(), 10000, "万"));
                break;
            case 3:
                AnchorInfo anchor = (AnchorInfo) data;
                ImageLoader.loadImage(anchor.getIcon(), (ImageView) view.findViewById(R.id.img_anchor_header), R.drawable.default_head);
                holder.sex(R.id.ivSex, anchor.getSex(), R.drawable.live_play_men, R.drawable.live_play_femen);
                holder.text(R.id.tv_anchor_name, anchor.getName());
                holder.text(R.id.tv_anchor_room, "" + anchor.getRoom());
                holder.text(R.id.tv_anchor_fans, "" + anchor.getFans());
                // A certificate flag of 1 shows the badge; any other value hides it.
                view.findViewById(R.id.ivAuthentication).setVisibility(anchor.getIsCertificate() == 1 ? View.VISIBLE : View.GONE);
                TextView attention = view.findViewById(R.id.tvAnchorAttentionState);
                // Only a value of 1 means followed. The button's text, colour, left icon and
                // background all switch on this one flag.
                boolean followed = anchor.getIsSubscribe() == 1;
                attention.setText(followed ? R.string.live_room_attentioned : R.string.live_room_attention);
                attention.setTextColor(context.getResources().getColor(followed ? R.color.search_edit_border : R.color.white));
                // When followed, resource 0 removes the left icon.
                attention.setCompoundDrawablesWithIntrinsicBounds(followed ? 0 : R.drawable.live_attention, 0, 0, 0);
                attention.setBackgroundResource(followed ? R.drawable.shape_rectangle_corner_soild_15 : R.drawable.bg_rectangle_corner_solid_03);
                // The follow button gets its own listener, so the item listener receives the
                // button as v and can tell it apart from a tap on the body.
                attention.setOnClickListener(new RowClickListener(this, holder));
                // For anchor rows, the body listener set below goes on llAnchorItem instead of the
                // row's root view.
                view = view.findViewById(R.id.llAnchorItem);
                break;
            case 4:
                LiveInfo video = (LiveInfo) data;
                ImageLoader.loadImage(video.getIcon(), (ImageView) view.findViewById(R.id.ivVideoPic), R.drawable.default_img);
                holder.sex(R.id.img_sex, video.getSex(), R.drawable.icon_male_video, R.drawable.icon_female_video);
                holder.text(R.id.tvVideoTitle, video.getTitle());
                holder.text(R.id.tvVideoContent, video.getNickname());
                holder.text(R.id.tvPlayNum, CommonUtils.formatNumber(video.getPlayTimes(), 10000, "万"));
                holder.text(R.id.tvCommentNum, CommonUtils.formatNumber(video.getCommentNum(), 10000, "万"));
                break;
        }
        // Set on every bind because holders are reused. The new listener replaces the one left
        // from the holder's previous row.
        view.setOnClickListener(new RowClickListener(this, holder));
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }

        /**
         * Finds the view by id on every call; the holder caches no views.
         */
        void text(int id, String text) {
            ((TextView) itemView.findViewById(id)).setText(text);
        }

        /**
         * A sex of 0 picks the male image; any other value picks the female one.
         */
        void sex(int id, int sex, int male, int female) {
            ((ImageView) itemView.findViewById(id)).setImageResource(sex == 0 ? male : female);
        }
    }

    /** Hands the tapped view and the row's current position to the item listener. */
    static class RowClickListener implements View.OnClickListener {
        private final SearchContentAdapter adapter;
        private final RowHolder holder;

        RowClickListener(SearchContentAdapter adapter, RowHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The item listener may still be null. NO_POSITION means the row was removed, or the
            // data changed and layout has not caught up yet, so such taps are dropped.
            if (adapter.itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                adapter.itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        }
    }
}
