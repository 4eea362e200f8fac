/*
 * Drives the on-screen controls of a live room while it plays in full screen: top and bottom bars,
 * a lock button, a timed-gift button, a hot-word popup, and a volume or brightness panel driven by
 * vertical swipes. Taps on the root view toggle the bars, and a main-thread Handler carries out
 * each show or hide, so queued and delayed messages, such as the 10-second auto-hide, can be
 * cancelled or replaced. Flags such as isShow, isLockScreen and isLockScreenShow track the current
 * state. Most button taps are forwarded to LiveBaseInterface or to the hosting LiveRoomActivity,
 * which the context must be, since several methods cast to it.
 */
package com.elrira.wymaster.wylive.module.live.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.entity.Gift;
import com.elrira.wymaster.wylive.module.live.LiveRoomActivity;
import com.elrira.wymaster.wylive.module.live.utils.LiveBaseInterface;
import com.elrira.wymaster.wylive.observer.Observerable;
import com.elrira.wymaster.wylive.observer.ObserverableType;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.utils.DeviceUtils;
import com.elrira.wymaster.wylive.utils.L;
import com.elrira.wymaster.wylive.utils.ToastUtils;
import com.elrira.wymaster.wylive.utils.Utils;

public class FullScreenManager implements View.OnClickListener {
    /**
     * Holds the interface's context. Several methods also cast it to LiveRoomActivity, so any
     * other activity type fails with ClassCastException.
     */
    private BaseAppCompatActivity mActivity;
    private LiveBaseInterface liveBaseInterface;

    /**
     * Set to false while any slide animation runs and back to true when it ends, so that clickShow
     * ignores taps that arrive mid-animation.
     */
    private boolean isVideoUiClickable = true;
    /**
     * True while the top and bottom bars count as shown. clickShow reads it to choose between
     * hiding and showing.
     */
    private boolean isShow = false;//显示与隐藏的开关
    /**
     * While true, taps only toggle the lock button, and the swipe listener lets every touch pass
     * through.
     */
    private boolean isLockScreen = false;//锁屏
    /**
     * Tracks whether the lock button is visible, so a tap in locked mode knows whether to hide it
     * or bring it back.
     */
    private boolean isLockScreenShow = false;//锁屏图标显示与隐藏的开关
    //topview
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivShare, ivSubscribe;

    //buttomview
    private TextView tvHotWord;
    private EditText tvCommentET;
    private TextView tvSend;
    private ImageView ivGift;//礼物
    private ImageView ivRefresh;//刷新
    private ImageView ivDanmu;//弹幕
    private ImageView ivBackFullScreen;
    private ImageButton ibLockScreen;
    private ImageView ibPause;//暂停页面
    private ImageButton ibTimerGift;//定时领取选项
    //动画
    private Animation mAnimSlideInBottom, mAnimSlideOutBottom, mAnimSlideInTop, mAnimSlideOutTop, mAnimSlideOutRight, mAnimSlideInRight;

    private PopupWindow popupWindow;

    private View iTop, iButtom;
    private RelativeLayout rootView;

    private AudioManager audioManager;
    /**
     * 最大声音
     */
    private int maxVolume = 15;
    /**
     * 当前声音
     */
    private int currentVolume;

    /**
     * 当前亮度
     */
    private int currentLight = 0;
    /**
     * 最大亮度
     */
    private int maxLight = 15;


    private SeekBar sbProgress;
    private LinearLayout rlVolumeOrLight;
    private ImageView ivLight;
    private int keyHeight = 0;
    /**
     * The bottom bar's own layout params. The focus listener and hideEdittextUi edit its rules in
     * place, which moves the bar between the top and bottom of the parent.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private boolean isEdittextHasFoucus = false;

    private boolean isOpenDanmu = true;

    /**
     * Seconds left until the timed gift can be claimed. 0 means it is ready now, and -1, the start
     * value, means no countdown has been received.
     */
    private int giftCountDownTime = -1;

    /**
     * Decides whether show() and the slide-in animation may make the timed-gift button visible.
     */
    private boolean isShowGetGiftIcon = true;

    /**
     * The views are found and the listeners attached in that order, since setOnclickListener uses
     * fields that initView fills. The runnable, handler and touch-listener fields are set up
     * before this body runs, so the listeners can already refer to them.
     */
    public FullScreenManager(LiveBaseInterface liveBaseInterface, View top, View buttom, RelativeLayout root, SeekBar sbProgress, LinearLayout rlVolumeOrLight, ImageView ivLight, ImageButton ibLockScreen, ImageButton ibTimerGift) {
        this.liveBaseInterface = liveBaseInterface;
        this.mActivity = (BaseAppCompatActivity) liveBaseInterface.getContext();
        this.sbProgress = sbProgress;
        this.rlVolumeOrLight = rlVolumeOrLight;
        this.ivLight = ivLight;
        this.ibLockScreen = ibLockScreen;
        this.ibTimerGift = ibTimerGift;
        iTop = top;
        iButtom = buttom;
        rootView = root;
        initView(top, buttom);
        initAnimation();
        setOnclickListener();
    }

    /**
     * Hides the volume/brightness panel. hideVolumeAfterMillis posts it with a 10-second delay.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (rlVolumeOrLight != null && rlVolumeOrLight.getVisibility() == View.VISIBLE) {
                rlVolumeOrLight.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 显示亮度
     */
    private void showBrightnessUI() {
        // The panel is shown only in full screen. The delayed hide is re-armed either way, unlike
        // in showVolume.
        if (liveBaseInterface.isFullScreen()) {
            if (rlVolumeOrLight.getVisibility() == View.VISIBLE) {
                // The light icon is set only when the panel is already visible. On the first call
                // the panel just turns visible and keeps whatever icon it had.
                ivLight.setImageResource(R.drawable.light_pic);
            } else {
                rlVolumeOrLight.setVisibility(View.VISIBLE);
            }
        }
        hideVolumeAfterMillis();
    }


    /**
     * 设置亮度
     */
    private void setScreenBrightness(int level) {
        WindowManager.LayoutParams windowLayoutParams = mActivity.getWindow().getAttributes();
        // Maps the 0 to 15 level onto the window's 0.0 to 1.0 brightness. For example, level 7
        // gives 7/15 ≈ 0.47. This overrides brightness for this window only and leaves the system
        // setting unchanged.
        windowLayoutParams.screenBrightness = level / 15f;
        mActivity.getWindow().setAttributes(windowLayoutParams);
    }

    /**
     * 显示声音
     */
    private void showVolume() {
        if (liveBaseInterface.isFullScreen()) {
            // Same pattern as showBrightnessUI: the first call only reveals the panel, and later
            // calls switch its icon to volume.
            if (rlVolumeOrLight.getVisibility() == View.GONE) {
                rlVolumeOrLight.setVisibility(View.VISIBLE);
            } else {
                ivLight.setImageResource(R.drawable.volume_pic);
            }
            hideVolumeAfterMillis();
        }
    }

    protected void hideVolumeAfterMillis() {
        // Drops any hide already queued before posting a new one, so each swipe step pushes the
        // 10-second timeout back instead of stacking several hides.
        rlVolumeOrLight.removeCallbacks(runnable);
        rlVolumeOrLight.postDelayed(runnable, 10000);

    }


    private void initView(View top, View buttom) {
        ivBack = (ImageView) top.findViewById(R.id.ivBack);
        tvTitle = (TextView) top.findViewById(R.id.tvTitle);
        ivShare = (ImageView) top.findViewById(R.id.ivShare);
        ivSubscribe = (ImageView) top.findViewById(R.id.ivSubscribe);

        tvHotWord = (TextView) buttom.findViewById(R.id.tvHotWord);
        tvCommentET = (EditText) buttom.findViewById(R.id.tvCommentET);
        tvSend = (TextView) buttom.findViewById(R.id.tvSend);
        ivGift = (ImageView) buttom.findViewById(R.id.ivGift);
        ivRefresh = (ImageView) buttom.findViewById(R.id.ivRefresh);
        ivDanmu = (ImageView) buttom.findViewById(R.id.ivDanmu);
        ibPause = (ImageButton) buttom.findViewById(R.id.ibPause);
        // Matches the danmu icon to the activity's current danmu state when the view is built.
        ivDanmu.setImageResource(((LiveRoomActivity) mActivity).getDanmuOpen() ? R.drawable.danmu_open_pic : R.drawable.danmu_close_pic);
        ivBackFullScreen = (ImageView) buttom.findViewById(R.id.ivBackFullScreen);

        keyHeight = DeviceUtils.deviceWidth(mActivity) / 3;
        layoutParams = (RelativeLayout.LayoutParams) buttom.getLayoutParams();
        // Reads the music stream's range and current level once. The swipe gesture then works from
        // these cached values.
        audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        try {
            // Rescales the system brightness from 0 to 255 onto 0 to 15 with integer division. For
            // example, 128 × 15 = 1920, and 1920 / 255 = 7. If the setting is missing, the
            // exception is only printed and currentLight stays 0.
            currentLight = (Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) * 15) / 255;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the flag for later show() and slide-in calls, and applies it to the button's
     * visibility right away.
     */
    public void setIsShowGetGiftIcon(boolean isShowGetGiftIcon) {
        this.isShowGetGiftIcon = isShowGetGiftIcon;
        if (isShowGetGiftIcon) {
            ibTimerGift.setVisibility(View.VISIBLE);
        } else {
            ibTimerGift.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the bar controls on or off together. The HIDE and HIDE_TOP_INPUT messages disable them
     * before sliding out, and the top and bottom slide-in animations enable them again when they
     * finish.
     */
    public void setIsClickable(boolean isClick) {
        ivBack.setEnabled(isClick);
        ivShare.setEnabled(isClick);
        tvHotWord.setEnabled(isClick);
        tvCommentET.setEnabled(isClick);
        tvSend.setEnabled(isClick);
        ivGift.setEnabled(isClick);
        ibTimerGift.setEnabled(isClick);
        ivBackFullScreen.setEnabled(isClick);
    }

    /**
     * Loads the six slide animations once. Each listener blocks taps for the duration of its
     * animation and sets the view's final visibility at the end, because the handler only starts
     * the animations.
     */
    private void initAnimation() {
        mAnimSlideOutBottom = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_bottom);
        mAnimSlideInBottom = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_bottom);
        mAnimSlideOutTop = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_top);
        mAnimSlideInTop = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_top);
        mAnimSlideInRight = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_right);
        mAnimSlideOutRight = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_right);
        mAnimSlideInTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isVideoUiClickable = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isVideoUiClickable = true;
                // The top bar becomes clickable and fully visible only when the slide-in ends.
                iTop.setVisibility(View.VISIBLE);
                setIsClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mAnimSlideOutTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isVideoUiClickable = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isVideoUiClickable = true;
                // The top bar becomes GONE only after it has slid out, so the exit is visible on
                // screen.
                iTop.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAnimSlideInBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isVideoUiClickable = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isVideoUiClickable = true;
                iButtom.setVisibility(View.VISIBLE);
                setIsClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mAnimSlideOutBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isVideoUiClickable = false;
                // The bottom bar is disabled as soon as the slide-out starts and stays disabled at
                // the end. Only this animation touches the bar's enabled flag.
                iButtom.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isVideoUiClickable = true;
                iButtom.setEnabled(false);
                iButtom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mAnimSlideInRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isVideoUiClickable = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isVideoUiClickable = true;
                // The timed-gift button reappears after sliding in only if the gift icon is
                // currently allowed.
                if (isShowGetGiftIcon) {
                    ibTimerGift.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mAnimSlideOutRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isVideoUiClickable = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isVideoUiClickable = true;
                ibTimerGift.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }


    /**
     * One click handler, onClick, serves most buttons by view id. The lock button, root view and
     * comment box get their own listeners because they change the show, hide and focus state.
     */
    private void setOnclickListener() {
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tvHotWord.setOnClickListener(this);
        tvCommentET.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        ivGift.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        ivDanmu.setOnClickListener(this);
        ivBackFullScreen.setOnClickListener(this);
        ibPause.setOnClickListener(this);
        ivSubscribe.setOnClickListener(this);
        ibTimerGift.setOnClickListener(this);
        ibLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock button reacts only in full screen. Unlocking shows the bars and starts
                // their slide-in. Locking hides the bars now and hides the lock button itself
                // after 10 seconds.
                if (liveBaseInterface.isFullScreen()) {
                    if (ibLockScreen.isSelected()) {
                        ibLockScreen.setSelected(false);
                        isLockScreen = false;
                        show();
                        showHandler();
                    } else {
                        ibLockScreen.setSelected(true);
                        isLockScreen = true;
                        hideLockScreenDelayed();
                        hideHander();
                    }
                }
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In full screen, a tap while the comment box has focus only clears the focus.
                // That triggers the focus listener, which hides the input. Otherwise the tap
                // toggles the bars. In every case any open gift popup is hidden.
                if (liveBaseInterface.isFullScreen()) {
                    if (isHasFocus()) {
                        tvCommentET.clearFocus();
                    } else {
                        clickShow();
                    }
                } else {
                    liveBaseInterface.hideGiftPop();
                }
                liveBaseInterface.hideGiftPop();
            }
        });
        tvCommentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty comment swaps the send button back for the gift icon. The swap the
                // other way runs only when the send button is not already shown, so typing more
                // characters does not redo it.
                if (s == null || s.toString().length() <= 0) {
                    tvSend.setVisibility(View.GONE);
                    ivGift.setVisibility(View.VISIBLE);
                } else {
                    if (!tvSend.isShown()) {
                        tvSend.setVisibility(View.VISIBLE);
                        ivGift.setVisibility(View.GONE);
                    }
                }
            }
        });

        tvCommentET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @SuppressLint("NewApi")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    L.e("FullScreenManager", "有焦点");

                    // Moves the bottom bar to the top of the parent while typing.
                    // RelativeLayout.removeRule exists only from API 17, so older versions clear
                    // the rule by adding it with a value of 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    } else {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    }

                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    // Cancels the pending auto-hide of the bars and of the lock button so they do
                    // not slide away while the user is typing. The top bar and lock button are
                    // hidden right away instead.
                    handler.removeMessages(HIDE);
                    handler.removeMessages(HIDE_BUTTON);
                    iTop.setVisibility(View.GONE);
                    ibLockScreen.setVisibility(View.GONE);
                    tvHotWord.setEnabled(false);
                    isEdittextHasFoucus = true;
                } else {
                    L.e("FullScreenManager", "没有焦点");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    } else {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    }

                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    tvHotWord.setEnabled(true);
                    isEdittextHasFoucus = false;

                    // After the bar is put back at the bottom, HIDE_TOP_INPUT slides both bars out
                    // and closes the soft keyboard.
                    hideTopInputHander();
                }
            }
        });
        rootView.setOnTouchListener(onTouchListener);
    }


    /**
     * True while the comment box has focus. The root view's click listener checks it to decide
     * whether a tap clears focus or toggles the bars.
     */
    public boolean isHasFocus() {
        return isEdittextHasFoucus;
    }

    /**
     * Puts the input bar back at the bottom and hides the bars, top bar and lock button at once,
     * with no animation and no queued message. It does nothing until the layout params exist.
     */
    @SuppressLint("NewApi")
    public void hideEdittextUi() {
        if (layoutParams != null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            }

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tvHotWord.setEnabled(true);
            isEdittextHasFoucus = false;
            iButtom.setVisibility(View.GONE);
            iTop.setVisibility(View.GONE);
            ibLockScreen.setVisibility(View.GONE);
            isShow = false;
        }
    }


    /**
     * 显示
     */
    public void show() {
        // Makes the bars and lock button visible without animation, then schedules HIDE and
        // HIDE_BUTTON 10 seconds later. Calling it again restarts both timers.
        L.e("FullScreenManager", "show");
        iButtom.setVisibility(View.VISIBLE);
        iTop.setVisibility(View.VISIBLE);
        ibLockScreen.setVisibility(View.VISIBLE);
        if (isShowGetGiftIcon) {
            ibTimerGift.setVisibility(View.VISIBLE);
        }
        isShow = true;
        isLockScreenShow = true;
        hideHandlerDelayed();
        hideLockScreenDelayed();

    }

    /**
     * 屏幕点击
     */
    public void clickShow() {
        // Taps are ignored while a slide animation runs. When unlocked, a tap toggles the bars and
        // the lock button together. For example, with isShow false, show() makes them visible and
        // the SHOW and SHOW_BUTTON messages start the slide-in. When locked, only the lock button
        // is toggled, and showing it arms its 10-second auto-hide.
        if (isVideoUiClickable) {
            if (!isLockScreen) {
                if (isShow) {
                    hideHander();
                    hideLockScreenHandler();
                } else {
                    show();
                    showHandler();
                    showLockScreenHandler();
                }
            } else {
                if (isLockScreenShow) {
                    hideLockScreenHandler();
                } else {
                    hideLockScreenDelayed();
                    showLockScreenHandler();
                }
            }
        }
    }


    /**
     * Message codes for the handler below. Each helper first removes a queued message with the
     * same code, so at most one of each is pending.
     */
    private static final int HIDE = 0x001;
    private static final int SHOW = 0x002;
    private static final int HIDE_BUTTON = 0x003;
    private static final int SHOW_BUTTON = 0x004;
    private static final int HIDE_TOP_INPUT = 0x005;

    /**
     * Sent at once, not delayed, when the comment box loses focus.
     */
    private void hideTopInputHander() {
        handler.removeMessages(HIDE_TOP_INPUT);
        Message message = handler.obtainMessage(HIDE_TOP_INPUT);
        message.what = HIDE_TOP_INPUT;
        handler.sendMessage(message);
    }

    private void hideHander() {
        handler.removeMessages(HIDE);
        Message message = handler.obtainMessage(HIDE);
        message.what = HIDE;
        handler.sendMessage(message);
    }

    private void showHandler() {
        handler.removeMessages(SHOW);
        Message message = handler.obtainMessage(SHOW);
        message.what = SHOW;
        handler.sendMessage(message);
    }

    /**
     * The 10-second auto-hide for both bars. It replaces any earlier pending HIDE, which is how
     * show() restarts the timer.
     */
    private void hideHandlerDelayed() {
        handler.removeMessages(HIDE);
        Message message = handler.obtainMessage(HIDE);
        message.what = HIDE;
        handler.sendMessageDelayed(message, 10000);
    }

    private void hideLockScreenHandler() {
        handler.removeMessages(HIDE_BUTTON);
        Message message = handler.obtainMessage(HIDE_BUTTON);
        message.what = HIDE_BUTTON;
        handler.sendMessage(message);
    }

    private void showLockScreenHandler() {
        handler.removeMessages(SHOW_BUTTON);
        Message message = handler.obtainMessage(SHOW_BUTTON);
        message.what = SHOW_BUTTON;
        handler.sendMessage(message);
    }

    /**
     * The 10-second auto-hide for the lock button, kept apart from the bar timer so that locked
     * mode can hide the button alone.
     */
    private void hideLockScreenDelayed() {
        handler.removeMessages(HIDE_BUTTON);
        Message message = handler.obtainMessage(HIDE_BUTTON);
        message.what = HIDE_BUTTON;
        handler.sendMessageDelayed(message, 10000);
    }

    /**
     * Stops running slide animations and removes every queued message and posted runnable from the
     * handler, including the delayed auto-hides, so nothing pending can reshow or hide views
     * later.
     */
    public void clearAnimation() {
        iTop.clearAnimation();
        iButtom.clearAnimation();
        ibTimerGift.clearAnimation();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 隐藏
     */
    public void hide() {
        // Clears timers and animations first, so that a pending SHOW or a running slide-in cannot
        // make the controls visible again after they are set to GONE here.
        clearAnimation();
        iButtom.setVisibility(View.GONE);
        iTop.setVisibility(View.GONE);
        ibTimerGift.setVisibility(View.GONE);
        rlVolumeOrLight.setVisibility(View.GONE);
        ibLockScreen.setVisibility(View.GONE);
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this manager. The main thread is needed here, since it touches views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE:
                    //隐藏
                    L.e("FullScreenManager", "handleMessage   HIDE");
                    // Disables the bar controls before the slide-out so they cannot be tapped
                    // while leaving. The out-animation listeners then set the views to GONE. Each
                    // start is posted, so it runs after this message finishes.
                    setIsClickable(false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iButtom.startAnimation(mAnimSlideOutBottom);
                        }
                    });
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iTop.startAnimation(mAnimSlideOutTop);
                        }
                    });
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ibTimerGift.startAnimation(mAnimSlideOutRight);
                        }
                    });
                    // isShow changes as soon as the hide is queued, not when the animation ends.
                    // That lets a second tap during the slide-out take the show branch.
                    isShow = false;
                    break;
                case SHOW:
                    //显示
                    L.e("FullScreenManager", "handleMessage   SHOW");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iButtom.startAnimation(mAnimSlideInBottom);
                        }
                    });
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iTop.startAnimation(mAnimSlideInTop);
                        }
                    });
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ibTimerGift.startAnimation(mAnimSlideInRight);
                        }
                    });
                    isShow = true;
                    break;
                case HIDE_BUTTON:
                    isLockScreenShow = false;
                    ibLockScreen.setVisibility(View.GONE);
                    break;
                case SHOW_BUTTON:
                    isLockScreenShow = true;
                    ibLockScreen.setVisibility(View.VISIBLE);
                    break;
                // Like HIDE, but the timed-gift button is left alone. It also closes the soft
                // keyboard and clears the focus flag, since it follows the loss of focus on the
                // comment box.
                case HIDE_TOP_INPUT:
                    setIsClickable(false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iButtom.startAnimation(mAnimSlideOutBottom);
                        }
                    });
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iTop.startAnimation(mAnimSlideOutTop);
                        }
                    });

                    Utils.hiddenKeyBoard(mActivity);
                    isEdittextHasFoucus = false;
                    isShow = false;
                    break;
            }
        }
    };


    /**
     * 是否锁屏
     */
    public boolean isLockScreen() {
        return isLockScreen;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                //横屏返回时
                liveBaseInterface.backPortrait();
                break;
            case R.id.ibTimerGift:
                // Claims the gift only when the countdown is 0. A positive countdown shows a toast
                // with the seconds left, and -1 does nothing.
                if (giftCountDownTime == 0) {
                    liveBaseInterface.getBaitRequst();
                } else if (giftCountDownTime != -1) {
                    ToastUtils.show(mActivity.getString(R.string.gift_count_down_time, "" + giftCountDownTime));
                }
                break;
            case R.id.tvSend:
                // Sending needs a logged-in user. Focus is cleared before the text is emptied, so
                // the focus listener slides the input away. The empty text then restores the gift
                // icon in afterTextChanged.
                if (UserProxy.getUser() != null) {
                    liveBaseInterface.sendMessage(tvCommentET.getText().toString());
                    tvCommentET.clearFocus();
                    tvCommentET.setText("");
                } else {
                    ToastUtils.show(R.string.no_login_tips);
                }
                break;
            case R.id.ibPause:
                // Inverts the activity's live state: a true state calls pauseLive(false), and a
                // false state calls pauseLive(true).
                if (((LiveRoomActivity) mActivity).getLiveState()) {
                    pauseLive(false);
                } else {
                    pauseLive(true);
                }
                break;
            case R.id.tvHotWord:
                //热词
                showHotWord();
                break;
            case R.id.ivGift:
                liveBaseInterface.showGift();
                break;
            case R.id.ivRefresh:
                liveBaseInterface.refreshLive();
                // After a refresh, the pause button shows the play icon if the activity reports a
                // true live state.
                if (((LiveRoomActivity) mActivity).getLiveState()) {
                    ibPause.setImageResource(R.drawable.play_icon);
                }
                break;
            case R.id.ivDanmu:
                // Flips the danmu flag stored on the activity and its icon, then passes the new
                // value to the interface.
                if (((LiveRoomActivity) mActivity).getDanmuOpen()) {
                    ivDanmu.setImageResource(R.drawable.danmu_close_pic);
                    ((LiveRoomActivity) mActivity).setDanmuOpen(false);
                } else {
                    ivDanmu.setImageResource(R.drawable.danmu_open_pic);
                    ((LiveRoomActivity) mActivity).setDanmuOpen(true);
                    isOpenDanmu = true;
                }
                liveBaseInterface.openDanmu(((LiveRoomActivity) mActivity).getDanmuOpen());
                break;
            case R.id.ivBackFullScreen:
                liveBaseInterface.backPortrait();
                break;
            case R.id.ivSubscribe:
                liveBaseInterface.subscribeAnchor();
                break;
            case R.id.ivShare:
                liveBaseInterface.share();
                break;
        }
    }

    /**
     * Forwards the state to the activity and picks the button icon: true shows the pause icon, and
     * false shows the play icon.
     */
    public void pauseLive(boolean state) {
        ((LiveRoomActivity) mActivity).pauseLive(state);
        ibPause.setImageResource(state ? R.drawable.pause_icon : R.drawable.play_icon);
    }

    /**
     * Vertical swipes change volume on the left half of the screen and brightness on the right
     * half. The fields keep the state of the gesture between DOWN, MOVE and UP.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        float startX;
        float startY;
        int startVolume = 0;
        int startLight = 0;
        long startTime = 0;

        boolean isChangeVolume = false;
        boolean isChangeLight = false;
        boolean isConsumeEvent = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.i("onTouch", "onTouch");

            // Returning false when not in full screen, or when locked, lets the root view handle
            // the touch as a normal click.
            if (!liveBaseInterface.isFullScreen()) {
                return false;
            }

            if (isLockScreen) {
                return false;
            }

            // If the gesture became a swipe, returning true on UP stops the view's own touch
            // handling, so no click fires and the bars are not toggled. The real stream volume is
            // read back because the swipe set it directly.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Log.i("onTouch", "onTouch   ACTION_UP" + isConsumeEvent);
                if (isChangeVolume) {
                    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                return isConsumeEvent;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Log.i("onTouch", "onTouch   ACTION_DOWN" + maxVolume + "::::" + maxLight + ":::" + currentVolume + ":::" + currentLight);
                startX = event.getX();
                startY = event.getY();
                // Compares the touch-down X with half the device width to pick which value the
                // seek bar shows. The pick is made again with the same test once the gesture
                // starts.
                if (startX > DeviceUtils.deviceWidth(mActivity) / 2) {
                    sbProgress.setProgress(currentLight);
                } else {
                    sbProgress.setProgress(currentVolume);
                }
                isChangeLight = false;
                isChangeVolume = false;
                // Takes a snapshot of the start values. Each MOVE works from the total offset
                // since DOWN, not from the previous step.
                startVolume = currentVolume;
                startLight = currentLight;
                isConsumeEvent = false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float endY = event.getY();
                double dY = endY - startY;

                if (!isChangeVolume && !isChangeLight) {
                    // A swipe begins only after the finger moves more than 30 px vertically. From
                    // then on the gesture is locked to volume or brightness and consumed.
                    if (Math.abs(dY) > 30) {
                        if (startX > DeviceUtils.deviceWidth(mActivity) / 2) {
                            isChangeLight = true;
                            isConsumeEvent = true;
                        } else {
                            isChangeVolume = true;
                            isConsumeEvent = true;
                        }
                    }
                } else {
                    if (isChangeVolume) {
                        showVolume();
                        float delta = startY - endY;
                        // Moving up by one third of the view's height covers the full range. For
                        // example, with a view height of 1080, maxVolume 15 and an upward move of
                        // 216 px, 216 / 1080 × 15 × 3 = 9, so a start volume of 5 becomes 14. The
                        // result is truncated and clamped to 0..maxVolume.
                        float percentage = delta / v.getHeight() * maxVolume * 3;
                        int volume = (int) (startVolume + percentage);
                        if (volume > maxVolume) volume = maxVolume;
                        if (volume < 0) volume = 0;
                        sbProgress.setProgress(volume);
                        // A flags value of 0 sets the music volume without showing the system
                        // volume UI.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

                        Log.i("onTouch", "onTouch   ACTION_MOVE" + volume + "::" + (startY - endY) + ":::" + (delta / v.getHeight() * maxVolume * 3) + ":::" + startVolume);


                    } else if (isChangeLight) {
                        showBrightnessUI();
                        float delta = startY - endY;
                        float percentage = delta / v.getHeight() * maxLight * 3;
                        L.e("onTouch", startY + ":::" + endY + ":::" + (startY - endY) + "::::" + v.getHeight() + "::::" + percentage);
                        // Uses the same one-third-height scaling on the 0 to 15 brightness scale.
                        // Unlike volume, currentLight is updated on every step.
                        int level = (int) (startLight + percentage);
                        if (level > maxLight) level = maxLight;
                        if (level < 0) level = 0;
                        sbProgress.setProgress(level);
                        currentLight = level;
                        Log.i("onTouch", "onTouch   ACTION_MOVE22222::" + level);
                        setScreenBrightness(level);
                    }
                }
                return isConsumeEvent;
            }

            return isConsumeEvent;
        }
    };


    /**
     * 设置礼物信息
     */
    public void setGiftData(Gift gift) {
        // Shows the bait count from the gift, then sends a RECHARGE notice to observers: 2 when
        // the gift has a name, 1 when it does not. A null gift does nothing.
        if (gift != null) {
            ToastUtils.show(mActivity.getString(R.string.get_bait_num_tips, gift.getBait()));
            if (!TextUtils.isEmpty(gift.getName())) {
                Observerable.getInstance().notifyChange(ObserverableType.RECHARGE, new Integer[]{2});
            } else {
                Observerable.getInstance().notifyChange(ObserverableType.RECHARGE, new Integer[]{1});
            }
        }
    }

    /**
     * Stores the countdown that the gift button's click reads. At 0 the ready icon is shown, a
     * negative value hides the button, and a positive value shows the waiting icon.
     */
    public void updataTimeGiftUi(int time) {
        giftCountDownTime = time;
        if (time == 0) {
            ibTimerGift.setImageResource(R.drawable.get_gift_open_pic);
        } else if (time < 0) {
            ibTimerGift.setVisibility(View.GONE);
        } else {
            ibTimerGift.setImageResource(R.drawable.get_gift_pic);
        }
    }

    /**
     * Picks the follow icon from the subscribe state.
     */
    public void setSubscribeState(boolean isSubscribe) {
        if (!isSubscribe) {
            ivSubscribe.setImageResource(R.drawable.icon_follow_game);
        } else {
            ivSubscribe.setImageResource(R.drawable.icon_followed_game);
        }
    }


    /**
     * Builds a new popup on every call, listing the default words. Picking one sends it as danmu
     * and closes the popup.
     */
    private void showHotWord() {
        final String[] contents = mActivity.getResources().getStringArray(R.array.default_word);
        View popupView = mActivity.getLayoutInflater().inflate(R.layout.room_pop_chat_to, null);
        ListView listView = (ListView) popupView.findViewById(R.id.chat_list);
        int height = (int) (mActivity.getResources().getDimension(R.dimen.hot_word_height));
        int width = (int) (mActivity.getResources().getDimension(R.dimen.hot_word_width));

        popupWindow = new PopupWindow(popupView, width, height, true);
        // The down-arrow icon marks the list as open. The dismiss listener puts the up arrow back.
        tvHotWord.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.getResources().getDrawable(R.drawable.hot_word_down), null);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return contents.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Holder h;
                if (convertView == null) {
                    h = new Holder();
                    convertView = View.inflate(mActivity, R.layout.ns_live_pop_chat_to_item, null);
                    h.text = (TextView) convertView.findViewById(R.id.text1);
                    convertView.setTag(h);
                } else {
                    h = (Holder) convertView.getTag();
                }
                h.text.setText(contents[position]);
                return convertView;
            }

            // Caches the row's text view in the view tag so recycled rows skip findViewById.
            class Holder {
                TextView text;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                liveBaseInterface.sendDanmu(contents[position]);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup calls show(), which makes the controls visible and restarts
                // both 10-second auto-hides.
                show();
                tvHotWord.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.getResources().getDrawable(R.drawable.hot_word_up), null);
            }
        });
        popupWindow.setOutsideTouchable(true);
        // Gives the popup a background, which PopupWindow needs on older Android versions before
        // an outside touch will dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(tvHotWord, Gravity.BOTTOM | Gravity.LEFT, tvHotWord.getLeft(), tvHotWord.getHeight());
        // Cancels the pending auto-hides so the bars and lock button stay while the popup is open.
        handler.removeMessages(HIDE);
        handler.removeMessages(HIDE_BUTTON);
    }


    /**
     * Brings the danmu icon back in line with the activity's flag when the flag was changed
     * elsewhere.
     */
    public void setDanmuOpen() {
        ivDanmu.setImageResource(((LiveRoomActivity) mActivity).getDanmuOpen() ? R.drawable.danmu_open_pic : R.drawable.danmu_close_pic);
    }
}
