/*
 * Shows an anchor's notice and lets them edit it in a separate screen. setData can arrive before
 * the views are bound; it then only stores the text, and initViews replays it once tvNoticeContent
 * exists. Tapping the edit icon starts EditNoticeActivity with the stored notice and request code
 * 101. A result with code 102 carries the new text back, which replaces both the stored notice and
 * the shown text.
 */
package com.elrira.wymaster.wylive.module.anchor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.base.BaseFragment;
import com.elrira.wymaster.wylive.module.anchor.EditNoticeActivity;

@LayoutId(R.layout.fragment_anchor_notice)
public class FragmentNotice extends BaseFragment {
    @BindView(R.id.tvNoticeContent)
    TextView tvNoticeContent;

    /**
     * Holds the last notice passed in or returned. An empty notice given after binding leaves it
     * unchanged, so the edit screen still receives the previous text.
     */
    private String anchorNoticeContent;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // If nothing was stored, null goes through setData and the empty-notice string is shown,
        // because the view now exists.
        setData(anchorNoticeContent);
    }

    /**
     * Before the view exists (the host's reply may come first) the notice is kept for initViews.
     */
    public void setData(String notice) {
        if (tvNoticeContent == null) { anchorNoticeContent = notice; return; }
        if (!TextUtils.isEmpty(notice)) {
            tvNoticeContent.setText(notice);
            anchorNoticeContent = notice;
        } else {
            tvNoticeContent.setText(getActivity().getResources().getString(R.string.empty_notice));
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivEditNotice:
                Bundle bundle = new Bundle();
                bundle.putString("anchorNotice", anchorNoticeContent);
                jumpToActivityForResult(EditNoticeActivity.class, 101, bundle);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 102) { //修改公告
            anchorNoticeContent = data.getStringExtra("anchorNoticeResutl");
            if (!TextUtils.isEmpty(anchorNoticeContent)) {
                tvNoticeContent.setText(anchorNoticeContent);
            } else {
                tvNoticeContent.setText(R.string.empty_notice);
            }
        }
    }

}
