/*
 * Loads the room with v4/live/liveInfo. Only once that answer arrives does it fill the chat and
 * ranking fragments, start the stream, set up the timed-gift countdown and enter the chat room,
 * which also loads the gift list. HTTP answers come back through onSuccess and onFaild keyed by
 * the action string, and chat-room events come through the ChatRoomWrapper and GiftView callbacks.
 * Shared state lives in fields: liveRoomInfo is null until loaded, the combo counters, the
 * countdown handler, and the overlay created on first landscape. onDestroy stops the countdown and
 * playback and leaves the room.
 */
package com.elrira.wymaster.wylive.module.live;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.entity.Gift;
import com.elrira.wymaster.wylive.entity.GiftAttachment;
import com.elrira.wymaster.wylive.entity.LiveRoomAnchorInfo;
import com.elrira.wymaster.wylive.entity.LiveRoomInfo;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.chatroom.ChatRoomWrapper;
import com.elrira.wymaster.wylive.module.live.fragment.FragmentChatRoomLP;
import com.elrira.wymaster.wylive.module.live.fragment.FragmentRankingLP;
import com.elrira.wymaster.wylive.module.live.gift.AnimEndListener;
import com.elrira.wymaster.wylive.module.live.gift.BezierEvaluator;
import com.elrira.wymaster.wylive.module.live.gift.GiftView;
import com.elrira.wymaster.wylive.module.live.manager.FullScreenManager;
import com.elrira.wymaster.wylive.module.live.utils.LiveBaseInterface;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.utils.DeviceUtils;
import com.elrira.wymaster.wylive.utils.DownloadImage;
import com.elrira.wymaster.wylive.utils.ToastUtils;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;
import com.elrira.wymaster.wylive.widget.ExpertMorePopupWindow;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A live room, started with the room's id as the String extra "id": the stream in a VideoView, the chat panel and
 * the contribution ranking below it, the gift panel, and in landscape the full-screen overlay of FullScreenManager.
 */
@LayoutId(R.layout.activity_live_room)
public class LiveRoomActivity extends BaseAppCompatActivity implements LiveBaseInterface,
        ChatRoomWrapper.LiveRoomCallBackInterface, GiftView.SendGiftListener {
    /** Sends of the same gift closer together than this count as one combo. */
    private static final long COMBO_TIME = 5000;
    /**
     * One minute in milliseconds, the period of the timed-gift countdown.
     */
    private static final long MINUTE = 60 * 1000;

    private RelativeLayout rlPlayer;
    private VideoView videoView;
    private TextView tvDanmu;
    private View ivFullScreen, llTop, llBottom, llTabs, flChat, flRanking;
    private TextView tvTabChat, tvTabRanking;
    private GiftView giftView;
    private FragmentChatRoomLP chatFragment;
    private FragmentRankingLP rankingFragment;
    /**
     * Created on the first switch to landscape and reused after that; until then it is null, which
     * updateTimerGiftUi and updataSubscribeState check first.
     */
    private FullScreenManager fullScreenManager;

    /**
     * Null until the room-info answer is parsed; info() guards the calls that can run earlier.
     */
    private LiveRoomInfo liveRoomInfo;
    /** The id of the user who entered the chat room, null for a guest. */
    private String enteredUserId;
    /**
     * Set to true every time the gift panel is shown; other code reads and changes it through
     * getFlag and setFlag.
     */
    private boolean flag = true;
    private boolean danmuOpen = true;
    /**
     * True while the viewer has paused the stream; play() loads a new URI but starts it only when
     * this is false.
     */
    private boolean paused = false;
    /**
     * Remembers the portrait tab so that coming back from landscape restores it.
     */
    private boolean rankingShown = false;
    /**
     * The gift of the latest send request; a success answer is always attributed to the most
     * recently sent gift.
     */
    private Gift sendingGift;
    /**
     * -1 before any send; together with comboTime these hold the gift id and time of the last
     * successful send.
     */
    private int comboGiftId = -1;
    private int comboNum;
    private long comboTime;
    private int timerGiftCount = -1;
    private final Handler timeHandler = new Handler();
    /**
     * Decrements once a minute and reschedules itself while the count stays above 0. For example,
     * 3 gives updates at 2, 1 and 0 over three minutes, then stops.
     */
    private final Runnable timeTick = new Runnable() {
        @Override
        public void run() {
            timerGiftCount--;
            updateTimerGiftUi();
            if (timerGiftCount > 0) {
                timeHandler.postDelayed(this, MINUTE);
            }
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rlPlayer = (RelativeLayout) findViewById(R.id.rlPlayer);
        videoView = (VideoView) findViewById(R.id.videoView);
        tvDanmu = (TextView) findViewById(R.id.tvDanmu);
        ivFullScreen = findViewById(R.id.ivFullScreen);
        llTop = findViewById(R.id.llTop);
        llBottom = findViewById(R.id.llBottom);
        llTabs = findViewById(R.id.llTabs);
        flChat = findViewById(R.id.flChat);
        flRanking = findViewById(R.id.flRanking);
        tvTabChat = (TextView) findViewById(R.id.tvTabChat);
        tvTabRanking = (TextView) findViewById(R.id.tvTabRanking);
        giftView = (GiftView) findViewById(R.id.giftView);
        // Sends and panel events from GiftView come back to this activity's sendGift and related
        // callbacks.
        giftView.setSendGiftListner(this);

        chatFragment = new FragmentChatRoomLP();
        rankingFragment = new FragmentRankingLP();
        chatFragment.setListener(this);
        // Both fragments are added at once and kept; showTab only toggles their containers, so
        // each keeps its state across tab switches.
        getSupportFragmentManager().beginTransaction().add(R.id.flChat, chatFragment)
                .add(R.id.flRanking, rankingFragment).commit();

        View.OnClickListener tabs = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click not on the ranking tab shows chat.
                showTab(v.getId() == R.id.tvTabRanking);
            }
        };
        tvTabChat.setOnClickListener(tabs);
        tvTabRanking.setOnClickListener(tabs);
        ivFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only requests landscape; the layout switch itself happens in
                // onConfigurationChanged.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        // The room id comes from the "id" extra, and the answer arrives in onSuccess under this
        // same action string.
        Map<String, String> params = userParams();
        params.put("id", getIntent().getStringExtra("id"));
        sendHttpRequest("v4/live/liveInfo", params);
    }

    private Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        // A guest sends no userId or token; the map is new on every call, so callers can add their
        // own keys.
        User user = UserProxy.getUser();
        if (user != null) {
            params.put("userId", user.getId());
            params.put("token", user.getToken());
        }
        return params;
    }

    private void showTab(boolean ranking) {
        rankingShown = ranking;
        // Exactly one panel is visible, and the two tab colours swap to match.
        flChat.setVisibility(ranking ? View.GONE : View.VISIBLE);
        flRanking.setVisibility(ranking ? View.VISIBLE : View.GONE);
        tvTabChat.setTextColor(getResources().getColor(ranking ? R.color.video_font_gray : R.color.bar_text_selected));
        tvTabRanking.setTextColor(getResources().getColor(ranking ? R.color.bar_text_selected : R.color.video_font_gray));
    }

    private LiveRoomAnchorInfo info() {
        return liveRoomInfo == null ? null : liveRoomInfo.getInfo();
    }

    private void onRoomLoaded(JSONObject object) {
        liveRoomInfo = new Gson().fromJson(object.toString(), LiveRoomInfo.class);
        LiveRoomAnchorInfo info = liveRoomInfo.getInfo();
        setTitle(info.getTitle());
        // Order matters: the fragments get the info before playback and the countdown, and
        // entering the chat room comes last because it also loads the gifts.
        chatFragment.setLiveRoomInfo(info);
        rankingFragment.setUpUserId(info.getUpUserId());
        play();
        // A count_down of 0 or more shows the timed-gift UI, and the default -1 hides it. For
        // example, 5 shows the UI and starts a five-minute countdown below.
        chatFragment.initTimerGiftUi(info.getCountDown() >= 0, info.getCountDown());
        // Passed as text; initTimeManager parses it back and treats anything unparsable as -1.
        initTimeManager("" + info.getCountDown());
        enterChatRoom();
    }

    /** Enters the chat room as the logged-in user (or a guest) and loads that user's gifts and balance. */
    private void enterChatRoom() {
        User user = UserProxy.getUser();
        // Remembered so that onResume can tell whether the logged-in user changed since entering.
        enteredUserId = user == null ? null : user.getId();
        ChatRoomWrapper.getInstance().EnterChatRoom(liveRoomInfo, this);
        loadGifts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        User user = UserProxy.getUser();
        // a login or logout from another screen ended the IM session of the user who entered
        if (liveRoomInfo != null && !TextUtils.equals(enteredUserId, user == null ? null : user.getId())) {
            // Re-entering also reloads gifts and balances for the new user. It waits for
            // liveRoomInfo, which also keeps the first onResume from entering before the room
            // answer arrives.
            enterChatRoom();
        }
    }

    private void loadGifts() {
        sendHttpRequest("tv/gift/giftList", userParams());
    }

    private void onGiftsLoaded(JSONObject object) throws JSONException {
        Gson gson = new Gson();
        List<List<Gift>> datas = new ArrayList<>();
        // The answer's "object" must hold both a "gifts" and a "props" array. They become elements
        // 0 and 1 of the list handed to GiftView. A missing key throws JSONException, which
        // onSuccess catches.
        for (String key : new String[]{"gifts", "props"}) {
            List<Gift> gifts = gson.fromJson(object.getJSONArray(key).toString(), new TypeToken<List<Gift>>() {
            }.getType());
            for (Gift gift : gifts) {
                // Each frameless icon is fetched in advance, so that onGiftSent can later take its
                // bitmap from DownloadImage.getBitmap.
                DownloadImage.getInstance().download(gift.getNoFrameIcon());
            }
            datas.add(gifts);
        }
        giftView.setDatas(datas);
    }

    private void play() {
        LiveRoomAnchorInfo info = info();
        // Without a stream address nothing is played; refreshLive calls this again.
        if (info != null && !TextUtils.isEmpty(info.getRtmp())) {
            videoView.setVideoURI(Uri.parse(info.getRtmp()));
            if (!paused) {
                videoView.start();
            }
        }
    }

    @Override
    public void onSuccess(JSONObject response, String requestId) {
        super.onSuccess(response, requestId);
        try {
            // The action string doubles as the request id, so each branch matches the action given
            // to sendHttpRequest.
            if ("v4/live/liveInfo".equals(requestId)) {
                onRoomLoaded(response.getJSONObject("object"));
            } else if ("tv/gift/giftList".equals(requestId)) {
                onGiftsLoaded(response.getJSONObject("object"));
            } else if ("tv/gift/sendGift".equals(requestId) && sendingGift != null) {
                onGiftSent(sendingGift);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFaild(JSONObject response, String requestId) {
        super.onFaild(response, requestId);
        // Every failed request, whatever its action, shows the server's "result" text; optString
        // gives "" when it is missing.
        ToastUtils.show(response.optString("result"));
    }

    // ---- IM ----

    @Override
    public void onEnterChatRoomDone(int code) {
        // Only this exact code from entering the chat room leads to the normal chat setup; any
        // other code shows the failed state.
        if (code == 32771) {
            chatFragment.initChatRoom();
        } else {
            chatFragment.initFailedChatRoom();
        }
    }

    // ---- gifts ----

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void showGiftView() {
        flag = true;
        giftView.show();
    }

    public void hideGiftView() {
        giftView.hide();
    }

    @Override
    public void showGift() {
        showGiftView();
    }

    @Override
    public void hideGiftPop() {
        hideGiftView();
    }

    @Override
    public void sendGift(View frame, Gift gift, int index) {
        User user = UserProxy.getUser();
        if (user == null) {
            // Guests are sent to log in instead of sending anything.
            jumpToActivity(LoginActivity.class);
            return;
        }
        // Nothing is sent before the room info is known, since the request needs the anchor's user
        // id.
        if (info() == null) {
            return;
        }
        sendingGift = gift;
        // a copy of the gift's picture flies from its frame to the stream, and is removed at the end
        final ImageView fly = new ImageView(this);
        AsyncImage.displayImage(gift.getNoFrameIcon(), fly);
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        // The flying image is sized like the tapped frame and added to the content root, so it can
        // cross the whole screen.
        root.addView(fly, frame.getWidth(), frame.getHeight());
        int[] at = new int[2], origin = new int[2];
        frame.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        // The frame's window position minus the root's gives the start within the root. For
        // example, a frame at (300, 1500) under a root at (0, 75) starts at (300, 1425).
        PointF start = new PointF(at[0] - origin[0], at[1] - origin[1]);
        // The end is half the player's width and height, used as a position in the root; for
        // example, a 1080 by 660 player gives (540, 330).
        PointF end = new PointF(rlPlayer.getWidth() / 2f, rlPlayer.getHeight() / 2f);
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(new PointF(start.x, end.y), end), start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                fly.setX(point.x);
                fly.setY(point.y);
            }
        });
        animator.addListener(new AnimEndListener(root, fly));
        // One second of flight; the request below goes out at once and does not wait for the
        // animation.
        animator.setDuration(1000);
        animator.start();
        Map<String, String> params = userParams();
        params.put("upUserId", "" + info().getUpUserId());
        params.put("giftId", "" + gift.getId());
        // Always one gift per request; combos are counted locally in onGiftSent.
        params.put("num", "1");
        sendHttpRequest("tv/gift/sendGift", params);
    }

    private void onGiftSent(Gift gift) {
        // Runs only on a success answer, so a failed send leaves the panel's counts and the combo
        // as they were.
        giftView.subGiftNum(gift);
        long now = SystemClock.elapsedRealtime();
        // A combo continues when the same gift succeeds again within COMBO_TIME of the previous
        // success. For example, one gift at 0 s, 3 s and 9 s gives 1, 2, 1. elapsedRealtime keeps
        // wall-clock changes out of the measure.
        comboNum = gift.getId() == comboGiftId && now - comboTime < COMBO_TIME ? comboNum + 1 : 1;
        comboGiftId = gift.getId();
        comboTime = now;
        User user = UserProxy.getUser();
        GiftAttachment attachment = new GiftAttachment();
        // The number carried is the combo count so far, not the number sent, which is always 1.
        attachment.setGiftNum("" + comboNum);
        attachment.setGiftID("" + gift.getId());
        attachment.setGiftName(gift.getName());
        attachment.setSenderName(user.getNickname());
        attachment.setSenderID(user.getId());
        attachment.setGiftShowImage(gift.getNoFrameIcon());
        attachment.setGitBitmap(DownloadImage.getInstance().getBitmap(gift.getNoFrameIcon()));
        chatFragment.sendGiftMessage(attachment);
    }

    // ---- timed gift ----

    /** countDown: minutes until the next timed gift; 0 = it can be claimed, -1 = none. */
    public void initTimeManager(String countDown) {
        // Any running countdown is stopped first, so calling this again restarts the ticks rather
        // than doubling them.
        timeHandler.removeCallbacks(timeTick);
        try {
            timerGiftCount = Integer.parseInt(countDown);
        } catch (NumberFormatException e) {
            // Unparsable or null text means no timed gift, since parseInt throws
            // NumberFormatException for both.
            timerGiftCount = -1;
        }
        updateTimerGiftUi();
        // 0 and -1 are shown once and never counted down.
        if (timerGiftCount > 0) {
            timeHandler.postDelayed(timeTick, MINUTE);
        }
    }

    private void updateTimerGiftUi() {
        // The portrait chat panel and, once it exists, the full-screen overlay show the same
        // count.
        chatFragment.updataTimerGiftUi(timerGiftCount);
        if (fullScreenManager != null) {
            fullScreenManager.updataTimeGiftUi(timerGiftCount);
        }
    }

    @Override
    public void getBaitRequst() {
        chatFragment.getGiftRequest();
    }

    @Override
    public void showBaitNum(Gift gift) {
        fullScreenManager.setGiftData(gift);
        // After the overlay gets the gift, the gift list and balances are requested again.
        loadGifts();
    }

    @Override
    public void showTimerGiftDialog(Gift gift) {
        // The message is formatted with the gift's bait value, and the only button closes the
        // dialog; the gift list is then reloaded.
        new AlertDialog.Builder(this).setMessage(getString(R.string.get_bait_num_tips, gift.getBait()))
                .setPositiveButton(R.string.widget_confirm, null).show();
        loadGifts();
    }

    // ---- player ----

    public boolean getLiveState() {
        // Returns paused: true while the viewer has paused the stream.
        return paused;
    }

    public void pauseLive(boolean pause) {
        // Stored so that a later play() from refreshLive keeps a paused stream paused.
        paused = pause;
        if (pause) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    @Override
    public void refreshLive() {
        play();
    }

    // ---- danmu ----

    public boolean getDanmuOpen() {
        return danmuOpen;
    }

    public void setDanmuOpen(boolean open) {
        // Only records the state; openDanmu also shows or hides the danmu text.
        danmuOpen = open;
    }

    @Override
    public void openDanmu(boolean open) {
        danmuOpen = open;
        tvDanmu.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    @Override
    public void sendDanmu(String text) {
        // Nothing is shown while danmu is off or the text is empty; each new text replaces the
        // previous one in the single line.
        if (danmuOpen && !TextUtils.isEmpty(text)) {
            tvDanmu.setText(text);
        }
    }

    @Override
    public void getMessage(IMMessage msg) {
        if (msg.getAttachment() instanceof GiftAttachment) {
            GiftAttachment attachment = (GiftAttachment) msg.getAttachment();
            // Gift messages show the sender and the gift name; non-text messages of other kinds
            // are not shown.
            sendDanmu(attachment.getSenderName() + " 送出 " + attachment.getGiftName());
        } else if (msg.getMsgType() == MsgTypeEnum.text) {
            sendDanmu(msg.getContent());
        }
    }

    @Override
    public void sendGiftMessage(ChatRoomMessage msg) {
        // A message whose content is exactly "Faild" is not echoed to danmu; any other is handled
        // like a received message.
        if (!"Faild".equals(msg.getContent())) {
            getMessage(msg);
        }
    }

    @Override
    public void sendMessage(String text) {
        // Typed text goes to the chat room and appears at once in the danmu line.
        chatFragment.sendMessage(text);
        sendDanmu(text);
    }

    // ---- full screen ----

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean isFullScreen() {
        // Full screen is judged by the current orientation alone.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean land = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        ViewGroup.LayoutParams lp = rlPlayer.getLayoutParams();
        // Landscape gives the player the whole height; portrait sets it back to 220 dp.
        lp.height = land ? ViewGroup.LayoutParams.MATCH_PARENT : DeviceUtils.dp2px(this, 220);
        rlPlayer.setLayoutParams(lp);
        llTabs.setVisibility(land ? View.GONE : View.VISIBLE);
        ivFullScreen.setVisibility(land ? View.GONE : View.VISIBLE);
        if (land) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            flChat.setVisibility(View.GONE);
            flRanking.setVisibility(View.GONE);
            // The overlay is built once with the views it controls and kept for later rotations.
            if (fullScreenManager == null) {
                fullScreenManager = new FullScreenManager(this, llTop, llBottom, rlPlayer,
                        (SeekBar) findViewById(R.id.sbProgress), (LinearLayout) findViewById(R.id.llVolumeOrLight),
                        (ImageView) findViewById(R.id.ivLight), (ImageButton) findViewById(R.id.ibLockScreen),
                        (ImageButton) findViewById(R.id.ibTimerGift));
            }
            // Each rotation refreshes the overlay from the current state. It shows subscribed only
            // when the flag is 1, and the timed-gift icon when the count is 0 or more.
            fullScreenManager.setSubscribeState(info() != null && info().getIsSubscibe() == 1);
            fullScreenManager.setIsShowGetGiftIcon(timerGiftCount >= 0);
            fullScreenManager.updataTimeGiftUi(timerGiftCount);
            fullScreenManager.setDanmuOpen();
            fullScreenManager.show();
            // The gift panel is hidden in landscape; the overlay takes over its controls.
            hideGiftView();
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Restores whichever tab was shown, since landscape hid both panels.
            showTab(rankingShown);
            if (fullScreenManager != null) {
                fullScreenManager.hideEdittextUi();
                fullScreenManager.hide();
            }
        }
    }

    @Override
    public void backPortrait() {
        // Requests portrait; onConfigurationChanged then undoes the full-screen layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void subscribeAnchor() {
        if (info() != null) {
            // The anchor's user id goes to the chat fragment, which makes the subscribe request.
            chatFragment.getAttentionRequest("" + info().getUpUserId());
        }
    }

    public void updataSubscribeState(boolean subscribed) {
        if (fullScreenManager != null) {
            fullScreenManager.setSubscribeState(subscribed);
        }
    }

    @Override
    public void share() {
        new ExpertMorePopupWindow(this, R.style.Dialog).show();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop the countdown and the overlay's animation, then playback and the
        // chat-room observers, and finally leave the room if its id is known.
        timeHandler.removeCallbacks(timeTick);
        if (fullScreenManager != null) {
            fullScreenManager.clearAnimation();
        }
        videoView.stopPlayback();
        ChatRoomWrapper.getInstance().registerChatRoomObservers(false, null);
        if (info() != null) {
            ChatRoomWrapper.getInstance().exitChatRoom("" + info().getChatRoomId());
        }
        super.onDestroy();
    }
}
