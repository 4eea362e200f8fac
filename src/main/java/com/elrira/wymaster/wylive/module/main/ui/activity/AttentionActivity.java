/*
 * Shows followed anchors and games in a two-page pager, or a prompt panel when no user is logged
 * in or the network is reported down. initViews builds the pager, applies the login state, and
 * registers with UserManager and for the network event; onDestroy removes both registrations.
 * tvLogin serves two roles set by onEvent: with the login text it opens LoginActivity, and with
 * the reload text it asks both fragments to refresh. Tab taps and swipes both end in selectTab,
 * which styles the buttons for the chosen page.
 */
package com.elrira.wymaster.wylive.module.main.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.common.FragmentAdapter;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.event.EventBus;
import com.elrira.wymaster.wylive.event.EventType;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.module.main.ui.fragment.FragmentAttentionAnchor;
import com.elrira.wymaster.wylive.module.main.ui.fragment.FragmentAttentionGame;
import com.elrira.wymaster.wylive.user.UserManager;

/**
 * 关注
 */
public class AttentionActivity extends BaseAppCompatActivity implements EventBus.EventListener, UserManager.UserListener {

    @BindView(R.id.btn_atten_anchor)
    Button btnAttenAnchor;
    @BindView(R.id.btn_atten_game)
    Button btnAttenGame;
    @BindView(R.id.vp_atten_content)
    ViewPager vpAttenContent;
    @BindView(R.id.llHasLogin)
    LinearLayout llHasLogin;
    @BindView(R.id.llUnLogin)
    LinearLayout llUnLogin;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tvLogin)
    TextView tvLogin;

    /**
     * Page 0 holds FragmentAttentionAnchor and page 1 FragmentAttentionGame; refreshFragments
     * casts by these positions.
     */
    FragmentAdapter adapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        adapter= new FragmentAdapter(this);
        adapter.addFragment(FragmentAttentionAnchor.class, null);
        adapter.addFragment(FragmentAttentionGame.class, null);
        vpAttenContent.setAdapter(adapter);
        vpAttenContent.addOnPageChangeListener(new PageChangeListener(this));
        // Applied before the listeners are registered, so the panels match the user present at
        // start.
        refreshLoginState();

        UserManager.addListener(this);
        EventBus.getInstance().register(EventType.IS_HAS_NETWORK, this);
    }

    private void refreshLoginState() {
        User user = UserManager.getUser();
        // A null user means logged out: the prompt panel shows and the pager panel hides.
        if (user == null) {
            llHasLogin.setVisibility(View.GONE);
            llUnLogin.setVisibility(View.VISIBLE);
        } else {
            llHasLogin.setVisibility(View.VISIBLE);
            llUnLogin.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_atten_anchor, R.id.btn_atten_game,R.id.tvLogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_atten_anchor:
                selectTab(0);
                break;
            case R.id.btn_atten_game:
                selectTab(1);
                break;
            case R.id.tvLogin:
                // The shown text decides the action because onEvent swaps it between the login and
                // the reload strings.
                if(getResources().getString(R.string.now_login).equals(tvLogin.getText().toString())){
                    jumpToActivity(LoginActivity.class);
                }else{
                    refreshFragments();
                }
                break;
        }
    }

    private void selectTab(int index) {
        vpAttenContent.setCurrentItem(index, true);
        // Index 0 styles the anchor tab as selected; any other index, such as 1, styles the game
        // tab.
        if (index == 0) {
            btnAttenAnchor.setBackgroundResource(R.drawable.bg_anchor_selected);
            btnAttenGame.setBackgroundResource(R.drawable.bg_game_unselected);
            btnAttenAnchor.setTextColor(getResources().getColor(R.color.white));
            btnAttenGame.setTextColor(getResources().getColor(R.color.bar_text_selected));
        } else {
            btnAttenAnchor.setBackgroundResource(R.drawable.bg_anchor_unselected);
            btnAttenGame.setBackgroundResource(R.drawable.bg_game_selected);
            btnAttenAnchor.setTextColor(getResources().getColor(R.color.bar_text_selected));
            btnAttenGame.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onUserChanged(User user) {
        refreshLoginState();
        if (user != null) {
            llUnLogin.setVisibility(View.GONE);
            llHasLogin.setVisibility(View.VISIBLE);
        } else {
            llUnLogin.setVisibility(View.VISIBLE);
            llHasLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.removeListener(this);
        // Both registrations made in initViews are undone here.
        EventBus.getInstance().unregister(EventType.IS_HAS_NETWORK, this);
    }

    private void refreshFragments() {
        // getItem must return the fragments at positions 0 and 1 in the order they were added, or
        // the casts fail.
        if(adapter!=null) {
            ((FragmentAttentionAnchor) adapter.getItem(0)).refresh();
            ((FragmentAttentionGame) adapter.getItem(1)).refresh();
        }
    }
    @Override
    public <T> void onEvent(EventType event, T... datas) {
        // The first element is unboxed as an Integer. A value of 2 shows the reload prompt and
        // hides content; any other value restores the login prompt and shows the panel that the
        // login state calls for.
        if (datas != null) {
            // datas must hold at least one element and it must be an Integer; an empty array or a
            // null first element fails here.
            int isHasNetWork = (Integer) datas[0];
            if(isHasNetWork==2){
                tvTips.setText("");
                tvLogin.setText(getResources().getString(R.string.reLoadNetwork));
                llUnLogin.setVisibility(View.VISIBLE);
                llHasLogin.setVisibility(View.GONE);
            }else {
                tvTips.setText(getResources().getString(R.string.no_login));
                tvLogin.setText(getResources().getString(R.string.now_login));
                // Re-applying the login state picks the panel, since the prompt panel was forced
                // visible while the network was down.
                refreshLoginState();
            }
        }
    }

    /** A swipe to another page restyles the tab buttons as a tap would. */
    static class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final AttentionActivity activity;

        PageChangeListener(AttentionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            // position is 0 for anchors and 1 for games, matching the order in the adapter.
            activity.selectTab(position);
        }
    }
}
