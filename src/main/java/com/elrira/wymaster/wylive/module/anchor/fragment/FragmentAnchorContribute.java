/*
 * Shows one user's contribution ranking in a list. initViews reads upUserId from the fragment
 * arguments, creates the adapter over mDatas and sends a "contributionRank" request. onSuccess
 * replaces mDatas with the parsed "object" array and shows or hides the error page depending on
 * whether it is empty. mDatas is shared with the adapter, so it is changed in place, never
 * reassigned.
 */
package com.elrira.wymaster.wylive.module.anchor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.base.BaseFragment;
import com.elrira.wymaster.wylive.entity.AnchorContribute;
import com.elrira.wymaster.wylive.module.anchor.adapter.FragmentAnchorContributeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(R.layout.fragment_anchor_contribute)
public class FragmentAnchorContribute extends BaseFragment {
    @BindView(R.id.fragmentAnchorContributeListView)
    ListView listView;
    //贡献榜
    private List<AnchorContribute> mDatas = new ArrayList<>();
    private FragmentAnchorContributeAdapter adapter;
    String upUserId;
    private Bundle bundle;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        bundle = getArguments();
        // getArguments must return a bundle here, since it is dereferenced without a check.
        upUserId = bundle.getString("upUserId");
        // The adapter exists before the request goes out, so the response handler always has an
        // adapter to notify.
        adapter = new FragmentAnchorContributeAdapter(mActivity, mDatas);
        getTotalRanking();
        listView.setAdapter(adapter);
    }

    //获取贡献榜数据
    private void getTotalRanking() {
        Map<String, String> params = new HashMap<>();
        // upUserId is sent only when it is non-null and non-empty, while type is always "2".
        if (!TextUtils.isEmpty(upUserId)) {
            params.put("upUserId", upUserId);
        }
        params.put("type", "2");
        sendHttpRequest("contributionRank", params);
    }

    @Override
    public void onSuccess(JSONObject object, String method) {
        super.onSuccess(object, method);
        try {
            switch (method) {
                case "contributionRank":
                    initRankingData(object);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //贡献榜数据解析
    private void initRankingData(JSONObject object) throws JSONException {
        // Clear followed by addAll keeps the same list instance the adapter holds, and each
        // response replaces the ranking rather than appending to it.
        mDatas.clear();
        List<AnchorContribute> data = new Gson().fromJson(object.getJSONArray("object").toString(), new
                TypeToken<List<AnchorContribute>>() {
                }.getType());
        mDatas.addAll(data);
        adapter.notifyDataSetChanged();
        // An empty result shows the error page with the placeholder text and 0 as its second
        // argument.
        if (mDatas.isEmpty()) {
            showErrorPage("求打赏，求抱抱！", 0);
        } else {
            hideErrorPage();
        }

    }

}
