/*
 * Shows the current user's live room page: a header with avatar, sex, name, certification badge,
 * room number, live time and gift and bait counts, above three tabs in a ViewPager. initViews
 * styles the tabs, builds the fragment adapter, then requests the room data. onSuccess routes that
 * response to parseAnchorInfo, which deserializes it with Gson and fills the header and two
 * fragments. Tab clicks call selectTab and setCurrentItem, while swipes reach selectTab through
 * onPageSelected, so labels and pages stay in step. A failed response closes the screen, and
 * RESULT_OK for request code 1 reloads the data.
 */
package com.elrira.wymaster.wylive.module.anchor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.common.FragmentAdapter;
import com.elrira.wymaster.wylive.entity.AnchorInfo;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.manager.UserManager;
import com.elrira.wymaster.wylive.module.anchor.fragment.FragmentAnchorManage;
import com.elrira.wymaster.wylive.module.anchor.fragment.FragmentMute;
import com.elrira.wymaster.wylive.module.anchor.fragment.FragmentNotice;
import com.elrira.wymaster.wylive.module.main.ui.activity.WebViewActivity;
import com.elrira.wymaster.wylive.utils.BitmapUtil;
import com.elrira.wymaster.wylive.utils.image.ImageLoader;
import com.elrira.wymaster.wylive.widget.CircleImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLiveRoomActivity extends BaseAppCompatActivity implements ViewPager.OnPageChangeListener{

	@BindView(R.id.ibRight)
	ImageButton ibRight;
	@BindView(R.id.civAnchorIvHeader)
	CircleImageView civAnchorIvHeader;
	@BindView(R.id.ivAnchorSex)
	ImageView ivAnchorSex;
	@BindView(R.id.tvAnchorName)
	TextView tvAnchorName;
	@BindView(R.id.ivAnchorAuthentication)
	ImageView ivAnchorAuthentication;
	@BindView(R.id.tvAnchorRoomNum)
	TextView tvAnchorRoomNum;
	@BindView(R.id.tvLiveTime)
	TextView tvLiveTime;
	@BindView(R.id.tvReceiveGiftNum)
	TextView tvReceiveGiftNum;
	@BindView(R.id.tvReceiveBaitNum)
	TextView tvReceiveBaitNum;
	@BindView(R.id.tvTab1)
	TextView tvTab1;
	@BindView(R.id.tvTab2)
	TextView tvTab2;
	@BindView(R.id.tvTab3)
	TextView tvTab3;
	@BindView(R.id.moretabViewPager)
	ViewPager moretabViewPager;
	@BindView(R.id.llAnchorInfo)
	RelativeLayout llAnchorInfo;
	@BindView(R.id.img_anchor_bg)
	ImageView imgAnchorBg;
	/**
	 * Last parsed room data; stays null until the first successful response.
	 */
	private AnchorInfo anchorInfo;
	/**
	 * Holds the fragments in the order notice, anchor manage, mute. bindAnchorInfo reaches indexes
	 * 0 and 2 by position and casts them, so the order must not change.
	 */
	private FragmentAdapter tabAdapter;
	@Override
	protected void initViews(Bundle savedInstanceState) {

		// The adapter must exist before the response is bound, because bindAnchorInfo reads
		// tabAdapter.
		initTabs();
		initAdapter();
		requestLiveRoom();
	}

	private void initTabs() {
		moretabViewPager.addOnPageChangeListener(this);
		selectTab(0);
		moretabViewPager.setCurrentItem(0);
	}

	private void requestLiveRoom() {
		Map<String, String> param = new HashMap<>();
		User user = UserManager.getUser();
		// With no signed-in user, the request is still sent, just with no parameters.
		if (user!=null){
			param.put("userId", user.getId());
			param.put("token", user.getToken());
		}
		// This path is also the case label in onSuccess, so the two strings must match exactly.
		sendHttpRequest("rebirth/my/myLiveRoom",param);
	}

	@Override
	public void onSuccess(JSONObject obj, String url) {
		super.onSuccess(obj, url);
		try{

			switch (url){
				case "rebirth/my/myLiveRoom":
					parseAnchorInfo(obj);
					break;

			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onFaild(JSONObject obj, String url) {
		super.onFaild(obj, url);
		// Any failure response closes the screen, whatever URL it came from.
		finish();
	}

	@Override
	public void onError(String errMsg, String url) {
		super.onError(errMsg, url);
	}

	private void parseAnchorInfo(JSONObject obj){
		try{
			// Only code "0" with an object field updates the screen. For example,
			// {"code":"0","object":{…}} is bound, while {"code":"1"} leaves everything unchanged,
			// and a missing code throws and is printed.
			if ("0".equals(obj.getString("code"))
					&&obj.has("object")){
				Gson gson = new Gson();
				// The object is turned back into a string and parsed again by Gson, which maps its
				// keys onto AnchorInfo fields.
				anchorInfo = gson.fromJson(obj.getJSONObject("object").toString(), AnchorInfo.class);
				bindAnchorInfo(anchorInfo);
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
	}

	private void bindAnchorInfo(AnchorInfo info) {
		if (info!=null){

			// The listener holds this activity until the avatar finishes loading.
			ImageLoader.displayImage(info.getIcon(),civAnchorIvHeader,R.drawable.icon_defaulthead_my,new AnchorIconLoadListener(this));

			// Sex 0 shows the male icon; every other value, including unexpected ones, shows the
			// female icon.
			if (info.getSex() == 0){
				ivAnchorSex.setImageResource(R.drawable.home_male);
			}else{
				ivAnchorSex.setImageResource(R.drawable.home_female);
			}
			// Empty or null names clear the label, so an old name does not stay after a reload.
			if (!TextUtils.isEmpty(info.getName())){
				tvAnchorName.setText(info.getName());
			}else {
				tvAnchorName.setText("");
			}
			// The badge shows only when isCertificate is exactly 1.
			ivAnchorAuthentication.setVisibility(info.getIsCertificate()==1?View.VISIBLE:View.GONE);
			tvAnchorRoomNum.setText(getString(R.string.anchor_room_num, info.getRoom()));
			// The empty-string concatenation turns the duration into the string argument the
			// format expects.
			tvLiveTime.setText(getString(R.string.live_time, info.getDuration()+""));
			tvReceiveGiftNum.setText(info.getYuerCoin()+"");
			tvReceiveBaitNum.setText(info.getBait()+"");
			((FragmentNotice)tabAdapter.getItem(0)).setData(info.getNotice());
			ibRight.setVisibility(View.GONE);
			ibRight.setImageResource(R.drawable.earnings_icon);
			((FragmentMute)tabAdapter.getItem(2)).setLiveId(info.getLiveId());
		}
	}
	private void initAdapter() {
		tabAdapter = new FragmentAdapter(this);
		tabAdapter.addFragment(FragmentNotice.class, null);
		tabAdapter.addFragment(FragmentAnchorManage.class, null);
		tabAdapter.addFragment(FragmentMute.class,null);
		// With three pages, a limit of 3 keeps every page attached once it has been created, so
		// swiping never destroys a tab.
		moretabViewPager.setOffscreenPageLimit(3);
		moretabViewPager.setAdapter(tabAdapter);
	}
	@OnClick
	public void onClick(View view) {
		// Tab ids select the label and move the pager; ibRight opens a WebViewActivity.
		switch (view.getId()){
			case R.id.tvTab1:
				selectTab(0);
				moretabViewPager.setCurrentItem(0);
				break;
			case R.id.tvTab2:
				selectTab(1);
				moretabViewPager.setCurrentItem(1);
				break;
			case R.id.tvTab3:
				selectTab(2);
				moretabViewPager.setCurrentItem(2);
				break;
			case R.id.ibRight:
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("ulr","收益h5地址");
				openActivity(intent);
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the labels in step when the user swipes instead of tapping.
		selectTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request code 1 reloads the room; other results leave the screen as it
		// is.
		if (requestCode==1
				&&resultCode == Activity.RESULT_OK){
			requestLiveRoom();
		}
	}

	/**
	 * Highlights the label at index 0 to 2 with white text and the red background and resets the
	 * other two. For example, index 1 highlights only tvTab2, and an index outside 0 to 2 leaves
	 * all three plain.
	 */
	public void selectTab(int index){
		tvTab1.setTextColor(index == 0 ?getResources().getColor(R.color.white):getResources().getColor(R.color.my_liveroom_tab_font_color));
		tvTab1.setBackgroundResource(index == 0 ?R.drawable.shape_red_color_bg:R.color.transparent);
		tvTab2.setTextColor(index == 1 ? getResources().getColor(R.color.white): getResources().getColor(R.color.my_liveroom_tab_font_color));
		tvTab2.setBackgroundResource(index == 1?R.drawable.shape_red_color_bg:R.color.transparent);
		tvTab3.setTextColor(index == 2 ? getResources().getColor(R.color.white): getResources().getColor(R.color.my_liveroom_tab_font_color));
		tvTab3.setBackgroundResource(index == 2?R.drawable.shape_red_color_bg:R.color.transparent);
	}

	/**
	 * Puts a radius-12 blur of the loaded avatar behind the header.
	 */
	static class AnchorIconLoadListener extends SimpleImageLoadingListener {
		private final MyLiveRoomActivity activity;

		AnchorIconLoadListener(MyLiveRoomActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Runs only when the avatar loads successfully; on failure, the background keeps
			// whatever it already showed.
			activity.imgAnchorBg.setImageDrawable(new BitmapDrawable(activity.getResources(), BitmapUtil.fastblur(loadedImage, 12)));
		}
	}
}
