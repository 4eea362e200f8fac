/*
 * A ListView adapter over the caller's MessageInfo list, which is held by reference, so the caller
 * changes it and then notifies. getView fills title, relative time from DateUtils.friendlyTime,
 * content and an unread dot, and forwards a tap to OnReadListener by position.
 */
package com.elrira.wymaster.wylive.module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.entity.MessageInfo;
import com.elrira.wymaster.wylive.utils.DateUtils;

import java.util.List;

/**
 * The messages, an unread one with a dot; tapping a message tells the read listener its position.
 */
public class MessageItemAdapter extends BaseAdapter {
    /**
     * The position indexes the list passed to the constructor.
     */
    public interface OnReadListener {
        void onRead(int position);
    }

    private final List<MessageInfo> mDatas;
    private final LayoutInflater mInflater;
    private OnReadListener mReadListener;

    public MessageItemAdapter(List<MessageInfo> datas, Context context) {
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    public void setReadListener(OnReadListener listener) {
        mReadListener = listener;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public MessageInfo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A given convertView is reused; every field is set again below, so no stale content
        // stays.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_message, parent, false);
        }
        MessageInfo info = mDatas.get(position);
        ((TextView) convertView.findViewById(R.id.tvMsgTitle)).setText(info.getTitle());
        ((TextView) convertView.findViewById(R.id.tvTime)).setText(DateUtils.friendlyTime(info.getTime()));
        ((TextView) convertView.findViewById(R.id.tvContent)).setText(info.getContent());
        // is_read 1 hides the dot with INVISIBLE, which keeps its space so the row does not shift;
        // any other value shows it.
        convertView.findViewById(R.id.vUnread).setVisibility(info.getIs_read() == 1 ? View.INVISIBLE : View.VISIBLE);
        // Reattached on each call so a reused view reports its current position; with no listener
        // a tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReadListener != null) {
                    mReadListener.onRead(position);
                }
            }
        });
        return convertView;
    }
}
