/*
 * Shows the logged-in user's profile, coin counts and entry points on the mine tab, or a login
 * prompt when UserManager has no user. refreshUserInfo redraws everything from
 * UserManager.getUser() and starts a balance request; it runs from initViews and again on each
 * user change. The "tv/my/coin" reply updates both counters and writes the numbers back to the
 * stored user, while bus events either re-query (RECHARGE) or put a pushed value straight into one
 * counter. onClick logs a tracking key and opens a screen, sending logged-out users to
 * LoginActivity for most entries.
 */
package com.elrira.wymaster.wylive.module.main.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.config.ApiConfig;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.base.BaseFragment;
import com.elrira.wymaster.wylive.event.EventBus;
import com.elrira.wymaster.wylive.event.EventType;
import com.elrira.wymaster.wylive.manager.UserManager;
import com.elrira.wymaster.wylive.utils.image.ImageLoader;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.anchor.AnchorHomePageActivity;
import com.elrira.wymaster.wylive.module.anchor.MyLiveRoom;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.module.main.ui.activity.AttentionActivity;
import com.elrira.wymaster.wylive.module.main.ui.activity.WebViewActivity;
import com.elrira.wymaster.wylive.module.message.MessageListActivity;
import com.elrira.wymaster.wylive.module.mine.activity.EditUserInfoActivity;
import com.elrira.wymaster.wylive.module.mine.activity.MyPropsActivity;
import com.elrira.wymaster.wylive.module.mine.activity.MyVideoActivity;
import com.elrira.wymaster.wylive.module.mine.activity.SettingActivity;
import com.elrira.wymaster.wylive.module.mine.activity.WatchHistoryActivity;
import com.elrira.wymaster.wylive.module.pay.activity.RechargeActivity;
import com.elrira.wymaster.wylive.widget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FragmentMineV2 extends BaseFragment implements EventBus.EventListener, UserManager.UserListener {

    /**
     * Filled by FragmentMineV2$$ViewBinder, where rlToolbar is an optional lookup and can be null.
     */
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.imgHead)
    CircleImageView imgHead;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.imgAuthority)
    ImageView imgAuthority;
    @BindView(R.id.tvYubiCount)
    TextView tvYubiCount;
    @BindView(R.id.tvYuerCount)
    TextView tvYuerCount;
    @BindView(R.id.llLogin)
    LinearLayout llLogin;
    @BindView(R.id.llUnLogin)
    LinearLayout llUnLogin;
    @BindView(R.id.llMyliveroom)
    LinearLayout llMyLiveroom;

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // Fills the views before registering, so the first paint reflects the stored user.
        // Everything registered here is removed again in onDestroyView().
        refreshUserInfo();
        UserManager.addListener(this);
        EventBus.getInstance().register(EventType.RECHARGE, this);
        EventBus.getInstance().register(EventType.CONSUME, this);
        EventBus.getInstance().register(EventType.YUER, this);
    }

    /**
     * Chooses between the logged-in block and the login prompt from the current user. When logged
     * in it also sends a balance request, so each call costs one network round trip.
     */
    private void refreshUserInfo() {
        User currentUser = UserManager.getUser();
        if (currentUser != null) {
            llLogin.setVisibility(View.VISIBLE);
            llUnLogin.setVisibility(View.GONE);
            // tvYubiCount shows the yuer coin and tvYuerCount the bait, matching the keys read in
            // onSuccess.
            tvYubiCount.setText(currentUser.getYuerCoin() + "");
            tvYuerCount.setText(currentUser.getBait() + "");
            // A null icon shows the default head directly; otherwise ImageLoader gets the same
            // default to use as its placeholder.
            if (currentUser.getIcon() != null) {
                ImageLoader.display(currentUser.getIcon(), imgHead, R.drawable.icon_defaulthead_my);
            } else {
                imgHead.setImageResource(R.drawable.icon_defaulthead_my);
            }
            // Only the value 1 shows the certification badge; any other value hides it.
            if (currentUser.getIsCertificate() == 1) {
                imgAuthority.setVisibility(View.VISIBLE);
            } else {
                imgAuthority.setVisibility(View.GONE);
            }
            tvNickName.setText(currentUser.getNickname());
            Drawable drawable;
            // Sex 0 gets the male label, and every other value gets the female one.
            if (currentUser.getSex() == 0) {
                drawable = getResources().getDrawable(R.drawable.home_male_label);
            } else {
                drawable = getResources().getDrawable(R.drawable.home_female_label);
            }
            // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to
            // the drawable's own size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvNickName.setCompoundDrawables(null, null, drawable, null);
            //请求余额
            requestCoinCount();

            // The live-room entry appears only when isUp is 1, and the logged-out branch below
            // always hides it.
            if (currentUser.getIsUp() == 1) {
                llMyLiveroom.setVisibility(View.VISIBLE);
            } else {
                llMyLiveroom.setVisibility(View.GONE);
            }
        } else {
            llLogin.setVisibility(View.GONE);
            llUnLogin.setVisibility(View.VISIBLE);
            llMyLiveroom.setVisibility(View.GONE);
        }
    }

    @OnClick
    public void onClick(View v) {
        // user is read once before the switch and reused by the zone and live-room cases.
        User user = UserManager.getUser();
        switch (v.getId()) {
            // Opens LoginActivity with no check, since refreshUserInfo shows llUnLogin only when
            // nobody is logged in.
            case R.id.llUnLogin:
                trackEvent("mineButtonLogin");
                openActivity(LoginActivity.class);
                break;
            case R.id.llLogin:
                trackEvent("mineButtonMyInfo");
                startIfLoggedIn(EditUserInfoActivity.class);
                break;
            // Passes the user's id and isUp to the zone page. In this case the tracking key is
            // sent after navigating rather than before.
            case R.id.tvMyZone:
                if (UserManager.getUser() != null) {
                    Intent intent = new Intent(activity, AnchorHomePageActivity.class);
                    intent.putExtra("upUserId", user.getId());
                    intent.putExtra("isUpUser", user.getIsUp());
                    jumpToActivity(intent);
                } else {
                    openActivity(LoginActivity.class);
                }
                trackEvent("mineButtonMyZone");
                break;
            case R.id.tvMyMsg:
                trackEvent("mineButtonMyMsg");
                startIfLoggedIn(MessageListActivity.class);
                break;
            case R.id.tvMyGift:
                trackEvent("mineButtonMyProp");
                startIfLoggedIn(MyPropsActivity.class);
                break;
            case R.id.tvMyVideo:
                trackEvent("mineButtonMyVideo");
                startIfLoggedIn(MyVideoActivity.class);
                break;
            case R.id.llAttention:
                trackEvent("mineButtonMyFollow");
                startIfLoggedIn(AttentionActivity.class);
                break;
            // Opens without a login check: a web view at API.HOST plus UP_AUTHORITY_PATH, with
            // sharing turned off.
            case R.id.lltobeup:
                trackEvent("mineButtonWydzb");
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", API.HOST + ApiConfig.UP_AUTHORITY_PATH);
                intent.putExtra("share", false);
                intent.putExtra("type", WebViewActivity.LoadType.UPAUTHORITY);
                jumpToActivity(intent);
                break;
            case R.id.llMyliveroom:
                trackEvent("mineButtonMyLiveroom");
                // Sends only the user id; logged-out users go to LoginActivity.
                if (user != null) {
                    intent = new Intent();
                    intent.setClass(activity, MyLiveRoom.class);
                    intent.putExtra("upUserId", user.getId());
                    jumpToActivity(intent);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.llHistory:
                trackEvent("mineButtonHistory");
                startIfLoggedIn(WatchHistoryActivity.class);
                break;
            // Settings opens without a login check.
            case R.id.llAbout:
                trackEvent("mineButtonSettings");
                openActivity(SettingActivity.class);
                break;
            case R.id.tvRecharge:
                trackEvent("mineButtonRecharge");
                startIfLoggedIn(RechargeActivity.class);
                break;
        }
    }

    /**
     * 已经登录，再执行
     */
    private void startIfLoggedIn(Class cls) {
        // Logged-out users are sent to LoginActivity in place of cls; this method never opens cls
        // afterwards.
        if (UserManager.getUser() == null) {
            openActivity(LoginActivity.class);
            return;
        }
        openActivity(cls);
    }

    /**
     * Every change, including logging out to null, redraws through refreshUserInfo, which also
     * re-queries the balance when a user is present.
     */
    @Override
    public void onUserChanged(User newUser) {
        refreshUserInfo();
    }

    /**
     * Mirrors initViews: drops the user listener and all three event registrations so callbacks
     * stop reaching this fragment's views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserManager.removeListener(this);
        EventBus.getInstance().unregister(EventType.CONSUME, this);
        EventBus.getInstance().unregister(EventType.RECHARGE, this);
        EventBus.getInstance().unregister(EventType.YUER, this);
    }

    /**
     * Needs both userId and token, and does nothing when logged out. The reply is handled in
     * onSuccess under the same path.
     */
    private void requestCoinCount() {
        User user = UserManager.getUser();
        if (user != null) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", user.getId());
            params.put("token", user.getToken());
            sendRequest("tv/my/coin", params);
        }
    }

    @Override
    public void onSuccess(JSONObject response, String url) {
        // Only the "tv/my/coin" reply is handled here; for any other url only the base handler
        // runs.
        super.onSuccess(response, url);
        try {
            switch (url) {
                case "tv/my/coin":
                    // Both counts are read before anything is written, so a missing key throws, is
                    // caught below and leaves the views and the user unchanged.
                    int yuerCoin = response.getJSONObject("object").getInt("yuer_coin");
                    int bait = response.getJSONObject("object").getInt("bait");
                    User user = UserManager.getUser();
                    user.setBait(bait);
                    user.setYuerCoin(yuerCoin);
                    tvYubiCount.setText("" + yuerCoin);
                    tvYuerCount.setText("" + bait);
                    // Saving the new counts means the next refreshUserInfo starts from these
                    // values rather than the old ones.
                    UserManager.saveUser(user, false);
                    break;
            }
        } catch (Exception e) {
            // Any failure while parsing or updating is only printed to the error stream.
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onEvent(EventType type, T... datas) {
        switch (type) {
            case RECHARGE:
                requestCoinCount();
                break;
            case CONSUME:
                tvYubiCount.setText("" + datas[0].toString());
                break;
            case YUER:
                tvYuerCount.setText("" + datas[0].toString());
                break;
        }
    }
}
