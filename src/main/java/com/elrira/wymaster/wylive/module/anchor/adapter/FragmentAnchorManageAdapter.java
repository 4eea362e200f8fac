/*
 * Lists managers, one row each with avatar, nickname, sex badge, certification badge and a delete
 * icon. getView reuses rows through a ViewHolder kept in the view tag, and updateInfo refills the
 * row from the entry at that position. Deletion is not done here: tapping the delete icon only
 * reports the position to the listener set through setOnDelectManagerClickListener, so the caller
 * must remove the entry and refresh the adapter itself.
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
import com.elrira.wymaster.wylive.entity.AnchorManage;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;
import com.elrira.wymaster.wylive.widget.CircleImageView;

import java.util.List;

public class FragmentAnchorManageAdapter extends BaseAdapter {
    private Context context;
    private List<AnchorManage> anchorManageList;
    /**
     * Package-private; receives the row position on delete taps and must be set before any such
     * tap.
     */
    OnDelectManagerClickListener onDelectManagerClickListener;

    public interface OnDelectManagerClickListener {
        void onDelectManager(int position);
    }

    public FragmentAnchorManageAdapter(Context context, List<AnchorManage> anchorManageList) {
        this.context = context;
        this.anchorManageList = anchorManageList;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so the list widget asks for no views.
        if (anchorManageList == null || anchorManageList.size() == 0) {
            return 0;
        }
        return anchorManageList.size();
    }

    @Override
    public Object getItem(int position) {
        return anchorManageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a deletion.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // No recycled row: inflate one without attaching and keep its holder in the tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_fragment_anchor_manage_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        updateInfo(position, holder);
        return convertView;
    }

    private void updateInfo(final int position, ViewHolder holder) {
        if (!anchorManageList.isEmpty()) {
            AnchorManage bean = anchorManageList.get(position);
            AsyncImage.displayImage(bean.getIcon(), holder.civAnchorHeader, R.drawable.default_head);
            // A null or empty nickname clears the text so a recycled row does not keep the old
            // name.
            if (!TextUtils.isEmpty(bean.getNickname())) {
                holder.tvAnchorName.setText(bean.getNickname());
            } else {
                holder.tvAnchorName.setText("");
            }
            // Sex 1 shows the female label; any other value shows the male label.
            if (bean.getSex() == 1) {
                holder.ivAnchorSex.setImageResource(R.drawable.home_female_label);
            } else {
                holder.ivAnchorSex.setImageResource(R.drawable.home_male_label);
            }

            // Certificate flag 1 shows the badge; any other value removes it with GONE.
            if (bean.getIsCertificate() == 1) {
                holder.ivAnchorAuthentication.setVisibility(View.VISIBLE);
            } else {
                holder.ivAnchorAuthentication.setVisibility(View.GONE);
            }
            // A new listener is set on each bind and captures the current position, so a recycled
            // row reports its new index.
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDelectManagerClickListener.onDelectManager(position);
                }
            });
        }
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

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnDelectManagerClickListener(OnDelectManagerClickListener onDelectManagerListener) {
        this.onDelectManagerClickListener = onDelectManagerListener;
    }
}
