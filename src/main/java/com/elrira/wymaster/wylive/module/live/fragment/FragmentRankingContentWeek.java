/*
 * Shows the contribution ranking selected by the "type" argument for the user in "upUserId", as a
 * list backed by mDatas. initViews reads both arguments, requests "contributionRank" and attaches
 * the adapter. Each successful reply refills mDatas in place and notifies the adapter. Failed or
 * erroring requests keep the current rows. The pager calls refresh to fetch the data again, for
 * instance when this tab is selected.
 */
package com.elrira.wymaster.wylive.module.live.fragment;

import android.os.Bundle;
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

@LayoutId(R.layout.fragment_rankingcontent)
public class FragmentRankingContentWeek extends BaseFragment implements FragmentRankingLP.RefreshCallback{
	private List<AnchorContribute> mDatas =  new ArrayList<>();
	FragmentAnchorContributeAdapter mAdapter;
	@BindView(R.id.prRanking)
	ListView lvRanking;
	String upUserId;
	String type;
	@Override
	protected void initViews(View view, Bundle savedInstanceState) {
		upUserId = getArguments().getString("upUserId");
		type = getArguments().getString("type");
		getRankingData();

		mAdapter = new FragmentAnchorContributeAdapter(getContext(), mDatas, false);
		lvRanking.setAdapter(mAdapter);
	}

	/**
	 * Both parameters are taken unchanged from the arguments; an absent key is sent as null.
	 */
	private void getRankingData() {
		Map<String,String> paramsMap=new HashMap<String,String>();
		paramsMap.put("upUserId", upUserId);
		paramsMap.put("type", type);
		sendHttpRequest("contributionRank", paramsMap);
	}

	@Override
	public void onSuccess(JSONObject object, String method) {
		super.onSuccess(object, method);
		try {
			// Replies for methods other than "contributionRank" are ignored here.
			switch (method) {
			case "contributionRank":
				initRankingData(object);
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
			// the rows are already cleared: the list and its placeholder show that
			mAdapter.notifyDataSetChanged();
			showErrorPage("求打赏，求抱抱!", 0);
		}

	}

	@Override
	public void onFaild(JSONObject object, String method) {
		super.onFaild(object, method);
		// Earlier rows remain visible after a failure; the placeholder is shown only while the
		// list is empty.
		if (mDatas.isEmpty()) {
			showErrorPage("求打赏，求抱抱！", 0);
		} else {
			hideErrorPage();	
		}
	}
	
	@Override
	public void onError(String errMsg, String method) {
		super.onError(errMsg, method);
		if (mDatas.isEmpty()) {
			showErrorPage("求打赏，求抱抱！", 0);
		} else {
			hideErrorPage();	
		}
	}

	/**
	 * Clears the list first, then decodes the "object" array with Gson. If "object" is absent or
	 * not an array, getJSONArray throws, and the caller shows the placeholder over the now-empty
	 * list.
	 */
	private void initRankingData(JSONObject object) throws JSONException {
		mDatas.clear();
		Gson gson = new Gson();
		String jsonArray = object.getJSONArray("object").toString();
		List<AnchorContribute> anchorContributes = gson.fromJson(jsonArray, new TypeToken<List<AnchorContribute>>() {
		}.getType());
		mDatas.addAll(anchorContributes);
		mAdapter.notifyDataSetChanged();
		// A reply with an empty array leaves no rows, so the placeholder replaces the blank list.
		if (mDatas.isEmpty()) {
			showErrorPage("求打赏，求抱抱!", 0);
		} else {
			hideErrorPage();
		}
	}
	
	@Override
	public void refresh() {
		getRankingData();
	}

}
