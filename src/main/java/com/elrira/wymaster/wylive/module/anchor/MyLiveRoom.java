/*
 * Shows the signed-in anchor's live room: a header with profile, counts and a blurred background,
 * plus a three-page pager of fragments switched by tab labels. initViews wires the pager, builds
 * the adapter and then sends one HTTP request. The response comes back in onSuccess keyed by the
 * request path, is parsed into AnchorInfo and is pushed into the header views and into the first
 * and third fragments. Tab highlighting is kept in step with the pager through setTabSelect,
 * called both from tab clicks and from onPageSelected.
 */
package com.elrira.wymaster.wylive.module.anchor;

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
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.annotations.Title;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.common.FragmentPagerAdapter;
import com.elrira.wymaster.wylive.entity.AnchorInfo;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.anchor.fragment.FragmentAnchorManage;
import com.elrira.wymaster.wylive.module.anchor.fragment.FragmentMute;
import com.elrira.wymaster.wylive.module.anchor.fragment.FragmentNotice;
import com.elrira.wymaster.wylive.module.main.ui.activity.WebViewActivity;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.utils.BitmapUtil;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;
import com.elrira.wymaster.wylive.widget.CircleImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的直播间
 */

@LayoutId(R.layout.activity_my_liveroom)
@Title(title = "我的直播间")
public class MyLiveRoom extends BaseAppCompatActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.civAnchorIvHeader)
    CircleImageView civAnchorIvHeader;
    @BindView(R.id.ibRight)
    ImageButton ibRight;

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
    @BindView(R.id.tvTab1)
    TextView tvTab1;
    @BindView(R.id.tvTab2)
    TextView tvTab2;
    @BindView(R.id.tvTab3)
    TextView tvTab3;
    @BindView(R.id.moretabViewPager)
    ViewPager moretabViewPager;
    /**
     * 接收礼物数
     */
    @BindView(R.id.tvReceiveGiftNum)
    TextView tvReceiveGiftNum;
    /**
     * 直播鱼丁数
     */
    @BindView(R.id.tvReceiveBaitNum)
    TextView tvReceiveBaitNum;

    /**
     * Page order is fixed by addFragment: 0 notice, 1 anchor management, 2 mute. updateAnthor
     * casts getItem(0) and getItem(2) by these indices, so reordering the tabs breaks those casts.
     */
    private FragmentPagerAdapter adapter;

    @BindView(R.id.llAnchorInfo)
    RelativeLayout llAnchorInfo;

    @BindView(R.id.img_anchor_bg)
    ImageView imgAnchorBg;

    /**
     * The most recently parsed room data, replaced on each successful reload.
     */
    private AnchorInfo anchorInfo;

    /**
     * addFragment runs before the request is sent, so the adapter exists by the time updateAnthor
     * reads it.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        initView();
        addFragment();
        getAnchorDataRequet();
    }

    /**
     * Registering the listener first means later page changes, whether swiped or set in code,
     * update the tab highlight.
     */
    private void initView() {
        moretabViewPager.addOnPageChangeListener(this);
        setTabSelect(0);
        moretabViewPager.setCurrentItem(0);
    }


    /**
     * 直播间信息
     */
    private void getAnchorDataRequet() {
        // With no signed-in user the request still goes out, just with no userId or token
        // parameters.
        Map<String, String> map = new HashMap<>();
        User user = UserProxy.getUser();
        if (user != null) {
            map.put("userId", user.getId());
            map.put("token", user.getToken());
        }
        // This path string is also the case label in onSuccess; the two must match or the response
        // is ignored.
        sendHttpRequest("rebirth/my/myLiveRoom", map);
    }

    @Override
    public void onSuccess(JSONObject object, String method) {
        // The base handler runs first. The try block then catches anything thrown while parsing or
        // updating views, including the NullPointerException a null method would raise in the
        // string switch.
        super.onSuccess(object, method);
        try {
            switch (method) {
                case "rebirth/my/myLiveRoom"://直播间信息
                    analyzeData(object);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures and errors only go to the base class, so the header keeps whatever it showed
     * before.
     */
    @Override
    public void onFaild(JSONObject object, String method) {
        super.onFaild(object, method);
    }

    @Override
    public void onError(String errMsg, String method) {
        super.onError(errMsg, method);
    }

    /**
     * Views update only when code is "0" and an "object" entry exists. For example,
     * {"code":"0","object":{...}} updates the screen, while {"code":"1"} does nothing. A missing
     * "code" throws a JSONException, which is printed and swallowed.
     */
    private void analyzeData(JSONObject js) {
        try {
            if ("0".equals(js.getString("code"))) {
                if (js.has("object")) {
                    Gson gson = new Gson();
                    // The nested JSON object is turned back into text so Gson can map it onto
                    // AnchorInfo.
                    anchorInfo = gson.fromJson(js.getJSONObject("object").toString(), AnchorInfo.class);
                    updateAnthor(anchorInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null bean leaves every view untouched.
     */
    private void updateAnthor(AnchorInfo bean) {
        if (bean != null) {
            // The header image loads asynchronously. Only when that load completes does the
            // background get a blurred copy of the same bitmap, so a failed load leaves the
            // background unchanged.
            AsyncImage.displayImageWithCallback(bean.getIcon(), civAnchorIvHeader, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    imgAnchorBg.setImageDrawable(new BitmapDrawable(getResources(),
                            BitmapUtil.fastblur(loadedImage, 12)));

                }
            });
            // Sex 0 shows the male icon; any other value, not just 1, shows the female one.
            if (bean.getSex() == 0) {
                ivAnchorSex.setImageResource(R.drawable.home_male);
            } else {
                ivAnchorSex.setImageResource(R.drawable.home_female);
            }
            // A null or empty name clears the text so a previous name is not left on screen.
            if (!TextUtils.isEmpty(bean.getName())) {
                tvAnchorName.setText(bean.getName());
            } else {
                tvAnchorName.setText("");
            }
            // Only isCertificate == 1 shows the badge; GONE also removes its layout space.
            ivAnchorAuthentication.setVisibility(bean.getIsCertificate() == 1 ? View.VISIBLE : View.GONE);
            tvAnchorRoomNum.setText(getString(R.string.anchor_room_num, bean.getRoom()));
            // The counts are turned into text first, because setText with an int would be read as
            // a string resource id.
            tvLiveTime.setText(getString(R.string.live_time, bean.getDuration() + ""));
            tvReceiveGiftNum.setText(bean.getYuerCoin() + "");
            tvReceiveBaitNum.setText(bean.getBait() + "");
            ((FragmentNotice) adapter.getItem(0)).setData(bean.getNotice());
            // The earnings icon is set on ibRight even though it is hidden, so making it visible
            // later shows that icon.
            ibRight.setVisibility(View.GONE);
            ibRight.setImageResource(R.drawable.earnings_icon);
            ((FragmentMute) adapter.getItem(2)).setLiveId(bean.getLiveId());
        }
    }

    /**
     * Tabs are added in the index order that setTabSelect and the casts in updateAnthor assume.
     */
    private void addFragment() {
        adapter = new FragmentPagerAdapter(this);
        adapter.addTab(FragmentNotice.class, null);
        adapter.addTab(FragmentAnchorManage.class, null);
        adapter.addTab(FragmentMute.class, null);
        // With three pages and a limit of 3, every page stays attached instead of being destroyed
        // as the user swipes.
        moretabViewPager.setOffscreenPageLimit(3);//预加载
        moretabViewPager.setAdapter(adapter);
    }


    /**
     * The tab branches highlight the tab and then move the pager; if the page actually changes,
     * onPageSelected repeats the highlight with the same index.
     */
    @OnClick({R.id.tvTab1, R.id.tvTab2, R.id.tvTab3, R.id.ibRight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTab1:
                setTabSelect(0);
                moretabViewPager.setCurrentItem(0);
                break;
            case R.id.tvTab2:
                setTabSelect(1);
                moretabViewPager.setCurrentItem(1);
                break;
            case R.id.tvTab3:
                setTabSelect(2);
                moretabViewPager.setCurrentItem(2);
                break;
            case R.id.ibRight:
                // Opens the web view, passing the page address under the extra key "ulr".
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("ulr", "收益h5地址");
                jumpToActivity(intent);
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setTabSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only request code 1 returning RESULT_OK refetches the room data; any other code or a
     * canceled result changes nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    getAnchorDataRequet();
                }
                break;
        }
    }

    /**
     * select 0 to 2 gives that one tab white text on the red shape and resets the other two to the
     * default colour on transparent. Any other value, such as 3, leaves all three unselected.
     */
    public void setTabSelect(int select) {
        tvTab1.setTextColor(select == 0 ? getResources().getColor(R.color.white) : getResources()
                .getColor(R.color.my_liveroom_tab_font_color));
        tvTab1.setBackgroundResource(select == 0 ? R.drawable.shape_red_color_bg : R.color.transparent);
        tvTab2.setTextColor(select == 1 ? getResources().getColor(R.color.white) : getResources()
                .getColor(R.color.my_liveroom_tab_font_color));
        tvTab2.setBackgroundResource(select == 1 ? R.drawable.shape_red_color_bg : R.color.transparent);
        tvTab3.setTextColor(select == 2 ? getResources().getColor(R.color.white) : getResources()
                .getColor(R.color.my_liveroom_tab_font_color));
        tvTab3.setBackgroundResource(select == 2 ? R.drawable.shape_red_color_bg : R.color.transparent);
    }
}
