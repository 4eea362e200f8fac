/*
 * Backs a ListView of muted users. Each row shows an avatar, a nickname, a sex icon, a
 * certification badge, a delete icon and a fixed mute-duration text. getView inflates a row only
 * when no recycled view is offered and caches its ViewHolder in the view tag. updateInfo then
 * refills that holder from the list entry at the position. The list is held by reference, so
 * callers change it in place and call notifyDataSetChanged, and taps on the delete icon reach the
 * listener as row positions.
 */
package com.elrira.wymaster.wylive.module.anchor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.entity.MuteUser;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;
import com.elrira.wymaster.wylive.widget.CircleImageView;

import java.util.List;

public class FragmentMuteAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is kept as passed in, not copied, and getCount and getItem read straight from it.
     */
    private List<MuteUser> anchorNoAllowSpeakList;
    /**
     * Unset until setOnDelectManagerClickListener is called, and the delete click calls it
     * directly.
     */
    OnDelectManagerClickListener onDelectManagerClickListener;

    public FragmentMuteAdapter(Context context, List<MuteUser> anchorNoAllowSpeakList) {
        this.context = context;
        this.anchorNoAllowSpeakList = anchorNoAllowSpeakList;
    }

    public int getCount() {
        return anchorNoAllowSpeakList.size();
    }

    public Object getItem(int position) {
        return anchorNoAllowSpeakList.get(position);
    }

    /**
     * The position doubles as the id, so ids follow rows rather than users when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means nothing can be recycled; otherwise the holder saved earlier in
        // its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_fragment_anchor_manage_item, parent, false);

            holder = new ViewHolder(convertView);

            // Keeping the holder in the tag lets recycled rows skip inflation and the six view
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        updateInfo(position, holder);
        return convertView;
    }

    private void updateInfo(final int position, ViewHolder holder) {
        if (anchorNoAllowSpeakList.isEmpty()) {
            return;
        }
        MuteUser bean = anchorNoAllowSpeakList.get(position);
        // The avatar loads through AsyncImage with default_head as its fallback image.
        AsyncImage.displayImage(bean.getIcon(), holder.civAnchorHeader, R.drawable.default_head);
        if (!TextUtils.isEmpty(bean.getNickname())) {
            holder.tvAnchorName.setText(bean.getNickname());
        } else {
            // The name is cleared explicitly because a recycled row would otherwise keep the
            // previous user's nickname.
            holder.tvAnchorName.setText("");
        }
        // Sex 1 gets the female label, and any other value, including 0, gets the male label.
        if (bean.getSex() == 1) {
            holder.ivAnchorSex.setImageResource(R.drawable.home_female_label);
        } else {
            holder.ivAnchorSex.setImageResource(R.drawable.home_male_label);
        }
        // The badge shows only for isCertificate 1; GONE otherwise, so it takes no space.
        if (bean.getIsCertificate() == 1) {
            holder.ivAnchorAuthentication.setVisibility(View.VISIBLE);
        } else {
            holder.ivAnchorAuthentication.setVisibility(View.GONE);
        }
        holder.ivDelete.setImageResource(R.drawable.remove_mute);
        // A new listener is set on every bind and replaces the old one. It captures this call's
        // position, so a view recycled from row 0 to row 5 reports 5.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelectManagerClickListener.onDelectManager(position);
            }
        });
        // The value "24" is always substituted into the mute_time format string, whatever the
        // user.
        holder.tvTime.setText(context.getResources().getString(R.string.mute_time, "24"));
    }

    public void setOnDelectManagerClickListener(OnDelectManagerClickListener onDelectManagerClickListener) {
        this.onDelectManagerClickListener = onDelectManagerClickListener;
    }

    class ViewHolder {
        @BindView(R.id.civAnchorHeader)
        CircleImageView civAnchorHeader;
        @BindView(R.id.tvAnchorName)
        TextView tvAnchorName;
        @BindView(R.id.ivAnchorSex)
        ImageView ivAnchorSex;
        @BindView(R.id.ivAnchorAuthentication)
        ImageView ivAnchorAuthentication;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;
        @BindView(R.id.tvTime)
        TextView tvTime;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the position of the row whose delete icon was tapped.
     */
    public interface OnDelectManagerClickListener {
        void onDelectManager(int delectPosition);
    }
}
