/*
 * Shows a ranked list of contributors, one row per entry with rank number, avatar, nickname, sex
 * and anchor badges, ID, and two amounts: fish coin and bait. getView recycles rows through a
 * ViewHolder kept in the view tag, then updateInfo rewrites the row from the entry at that
 * position. List order is taken as the ranking: position 0 shows rank 1 with the first-place icon,
 * positions 1 and 2 the second and third icons. Each amount gets its unit suffix styled white by
 * addInfo and is hidden when zero, and the action flag decides whether a row tap opens
 * AnchorHomePageActivity.
 */
package com.elrira.wymaster.wylive.module.anchor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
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
import com.elrira.wymaster.wylive.entity.AnchorContribute;
import com.elrira.wymaster.wylive.module.anchor.AnchorHomePageActivity;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;
import com.elrira.wymaster.wylive.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FragmentAnchorContributeAdapter extends BaseAdapter {
    private Context context;
    private List<AnchorContribute> anchorContributeList = new ArrayList<>();
    /**
     * When true, tapping a row opens the contributor's home page; the two-argument constructor
     * sets it true, and it never changes afterwards.
     */
    private boolean mAction;

    /**
     * Unit suffix for the fish coin amount, read from resources once per adapter.
     */
    private String coin;

    public FragmentAnchorContributeAdapter(Context context, List<AnchorContribute> anchorContributeList) {
        this.context = context;
        this.anchorContributeList = anchorContributeList;
        coin = context.getResources().getString(R.string.fish_coin);
        mAction = true;
    }

    /**
     * Same as the two-argument constructor, but action false turns off row taps.
     */
    public FragmentAnchorContributeAdapter(Context context, List<AnchorContribute> anchorContributeList,boolean action) {
        this.context = context;
        this.anchorContributeList = anchorContributeList;
        coin = context.getResources().getString(R.string.fish_coin);
        mAction = action;
    }

    @Override
    public int getCount() {
        return anchorContributeList.size();
    }

    @Override
    public Object getItem(int position) {
        return anchorContributeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // No recycled row: inflate one without attaching, since the list adds it to the parent,
        // and keep the holder in the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_anthor_contribute_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        updateInfo(position, holder);
        return convertView;
    }

    private void updateInfo(final int position, ViewHolder holder) {
        if (!anchorContributeList.isEmpty()) {
            final AnchorContribute bean = anchorContributeList.get(position);
            // Rank is position plus one, e.g. position 2 shows 3; it is correct only if the list
            // arrives in rank order.
            holder.tvNumber.setText((position + 1) + "");
            AsyncImage.displayImage(bean.getIcon(), holder.ivHeader, R.drawable.default_head);
            // A null or empty nickname clears the text so a recycled row does not keep the old
            // name.
            if (!TextUtils.isEmpty(bean.getNickname())) {
                holder.tvName.setText(bean.getNickname());
            } else {
                holder.tvName.setText("");
            }

            if (bean.getSex() == 1) {
                holder.ivSex.setImageResource(R.drawable.home_female_label);
            } else {
                holder.ivSex.setImageResource(R.drawable.home_male_label);
            }
            // GONE so the badge takes no space for non-anchors.
            if (bean.getIsAnchor() == 1) {
                holder.ivAnchor.setVisibility(View.VISIBLE);
            } else {
                holder.ivAnchor.setVisibility(View.GONE);
            }
            // Example: a fish coin value of 250 becomes 250 followed by the coin string, with only
            // the suffix colored.
            holder.tvContribute.setText(addInfo("" + bean.getFishCoin(), coin));
            holder.tvBait.setText(addInfo("" + bean.getBait(), "鱼饵"));
            // A zero amount hides the view; both branches set visibility because the row may be
            // recycled from a nonzero entry.
            if (bean.getFishCoin() == 0) {
                holder.tvContribute.setVisibility(View.GONE);
            } else {
                holder.tvContribute.setVisibility(View.VISIBLE);
            }
            if (bean.getBait() == 0) {
                holder.tvBait.setVisibility(View.GONE);
            } else {
                holder.tvBait.setVisibility(View.VISIBLE);
            }

            holder.tvID.setText("ID:" + bean.getId());
            // mAction is fixed per adapter, so either every row of this adapter gets a listener or
            // none does, and recycled rows cannot carry a stale one.
            if (mAction) {
                holder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AnchorHomePageActivity.class);
                        intent.putExtra("upUserId", bean.getId());
                        // isUpUser is added only for anchors; other users get just upUserId.
                        if (bean.getIsAnchor() == 1) {
                            intent.putExtra("isUpUser", 1);
                        }
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            }

            // Only the top three positions get a medal icon; every other row hides it, so a
            // recycled top row does not keep its medal.
            if (position == 0) {
                holder.ivLevel.setVisibility(View.VISIBLE);
                holder.ivLevel.setImageResource(R.drawable.first);
            } else if (position == 1) {
                holder.ivLevel.setVisibility(View.VISIBLE);
                holder.ivLevel.setImageResource(R.drawable.second);
            } else if (position == 2) {
                holder.ivLevel.setVisibility(View.VISIBLE);
                holder.ivLevel.setImageResource(R.drawable.third);
            } else {
                holder.ivLevel.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Returns the first string followed by the second, with a ClickableSpan over just the second.
     * Its onClick does nothing; the span is there for updateDrawState, which paints the suffix
     * white with no underline. Example: "250" and a four-character unit give start 3 and end 7.
     */
    private SpannableStringBuilder addInfo(String cotent1, String content2) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(cotent1);
        // start is the first part's length, so the span begins right after the number.
        int start = cotent1.length();
        int end = start + content2.length();
        ssb.append(content2);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 无事件
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.white));
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Inner holder whose ten fields ButterKnife.bind fills from the row view.
     */
    class ViewHolder {
        @BindView(R.id.anchorFansIvHeaderItem)
        CircleImageView ivHeader;
        @BindView(R.id.anchorContributeTvNameItem)
        TextView tvName;
        @BindView(R.id.anchorContributeIvAnchorItem)
        ImageView ivAnchor;
        @BindView(R.id.anchorContributeIvSexItem)
        ImageView ivSex;
        @BindView(R.id.anchorContributeTvDelectItem)
        TextView tvContribute;
        @BindView(R.id.anchorContributeTvPositionItem)
        TextView tvNumber;
        @BindView(R.id.anchorFansIvLevelItem)
        ImageView ivLevel;
        @BindView(R.id.anchorContributeLlItem)
        LinearLayout ll;
        @BindView(R.id.anchorContributeTvIdItem)
        TextView tvID;
        @BindView(R.id.tvbait)
        TextView tvBait;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
