/*
 * Runs a login screen that uses a phone number and an SMS code. Typing in the phone field drives
 * PhoneTextWatcher, whose validity callback enables the get-code control and restyles the login
 * button, while the code watcher and two focus listeners toggle error frames. Tapping get-code
 * sends "sendSMSCode?"; after a failure with code 10 or -2, each later request goes through a
 * captcha dialog and carries its token. A successful code request starts a 60-second countdown, in
 * which a Timer task posts to a Handler that updates the control. A successful "login" reply
 * stores the user, sets a push alias, starts ImAuthHelper's login and closes the screen with
 * RESULT_OK.
 */
package com.elrira.wymaster.wylive.module.login;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.WYLiveAppLike;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.common.SimpleTextWatcher;
import com.elrira.wymaster.wylive.data.UserManager;
import com.elrira.wymaster.wylive.utils.CommonUtils;
import com.elrira.wymaster.wylive.utils.LogUtil;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.jpush.service.JPushManager;
import com.elrira.wymaster.wylive.module.im.ImAuthHelper;
import com.elrira.wymaster.wylive.module.main.ui.activity.SubjectActivity;
import com.elrira.wymaster.wylive.widget.MyAlertView;
import com.elrira.wymaster.wylive.widget.PhoneTextWatcher;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FastLoginActivity extends BaseAppCompatActivity implements MyAlertView.OnCaptchaListener, PhoneTextWatcher.OnValidChangeListener {
    @BindView(R.id.rlLoginPhone)
    RelativeLayout rlLoginPhone;
    @BindView(R.id.etLoginPhone)
    EditText etLoginPhone;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.etLoginCode)
    EditText etLoginCode;
    @BindView(R.id.llParent)
    LinearLayout llParent;
    @BindView(R.id.tvAccountErrorTips)
    TextView tvAccountErrorTips;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.tvLoginProtocol)
    TextView tvLoginProtocol;
    @BindView(R.id.llLoginCode)
    LinearLayout llLoginCode;
    /**
     * Created by the first startCountdown and reused after that, so its messages are handled on
     * the looper of the thread that first started a countdown.
     */
    private CountdownHandler countdownHandler;
    @BindView(R.id.mainHeader)
    LinearLayout mainHeader;
    String phoneNumber;
    PhoneTextWatcher phoneWatcher;
    /** 倒计时任务 */
    private CountdownTask countdownTask;
    /**
     * The timer and task are rebuilt for each countdown, because a cancelled TimerTask cannot be
     * scheduled again; stopCountdown nulls both so that startCountdown's null checks create new
     * ones.
     */
    private Timer countdownTimer;
    /**
     * Set to true when a code request fails with code 10 or -2. From then on, the get-code tap
     * opens the captcha dialog, and requestSmsCode sends captchaToken as "code".
     */
    private boolean needCaptcha = false;
    private MyAlertView alertView;
    /**
     * Decremented on the timer thread by CountdownTask and read by CountdownHandler.
     */
    private int countdownSeconds = 60;// 倒计时秒数
    /**
     * Token that onCaptchaVerified receives from the captcha dialog.
     */
    private String captchaToken;
    /**
     * Captcha dialog views passed in through bindAlertViews; onFaild animates them when a code
     * request fails with code 6.
     */
    private View alertButtonView;
    View alertContentView;
    private String verifyCode;
    private Animation shakeAnimation;
    private String defaultCodeText;// 获取验证码初始状态下的文案

    /**
     * Overrides the base activity's hook. It first sets the initial look of the views, then
     * attaches the watchers and focus listeners.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        initViews();
        initListeners();
    }

    private void initViews() {
        // Translucent status and navigation bars need API 19; older versions keep the window's
        // default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        defaultCodeText = getResources().getString(R.string.to_obtain);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shaking);
        mainHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Colors the protocol text from index 7 to its end with the highlight color and leaves the
        // first seven characters unchanged.
        CommonUtils.setPartTextColor(getString(R.string.fast_login_protocol), 7, getString(R.string.fast_login_protocol).length(),
                tvLoginProtocol, R.color.bar_text_selected);
        // Both controls start inactive. onPhoneValidChanged turns them on once the watcher reports
        // a valid number.
        setLoginButtonState(false);
        tvGetCode.setEnabled(false);
    }

    private void initListeners() {
        // The watcher gets the clear icon and the hint text, and reports each validity change back
        // through onPhoneValidChanged.
        phoneWatcher = new PhoneTextWatcher(etLoginPhone, ivClear, getResources().getString(R.string.please_imput_phone), this);
        // Starts as invalid, so an empty field does not count as a valid number.
        phoneWatcher.setValid(false);
        etLoginPhone.addTextChangedListener(phoneWatcher);
        etLoginCode.addTextChangedListener(new CodeTextWatcher(this));
        etLoginPhone.setOnFocusChangeListener(new PhoneFocusChangeListener(this));
        etLoginCode.setOnFocusChangeListener(new CodeFocusChangeListener(this));
    }

    /**
     * 手机号码错误提示
     */
    final void showPhoneError(boolean show) {
        // With true, it posts the tip and draws the error frame. With false, it only resets the
        // background to transparent and posts no tip.
        if(show){
            showTip(llParent, getString(R.string.account_error_tips));
        }
        rlLoginPhone.setBackgroundDrawable(getResources().getDrawable(show ? R.drawable.format_error_shape_icon : R.color.transparent));
    }

    /**
     * 错误验证码提示
     */
    final void showCodeError(boolean show) {
        if (show){
            showTip(llParent, getString(R.string.code_error_tips));
        }
        llLoginCode.setBackgroundDrawable(getResources().getDrawable(show ? R.drawable.format_error_shape_icon : R.color.transparent));
    }

    /**
     * 设置获取验证码按钮的状态
     */
    public void setGetCodeState(boolean isClick) {
        // Both branches set white text; only the background and the enabled state differ.
        if (isClick) {
            tvGetCode.setBackgroundDrawable(WYLiveAppLike.getContext().getResources().getDrawable(R.drawable.shape_get_code_bg));
            tvGetCode.setTextColor(getResources().getColor(R.color.white));
            tvGetCode.setEnabled(true);
        } else {
            tvGetCode.setBackgroundDrawable(WYLiveAppLike.getContext().getResources().getDrawable(R.drawable.shape_un_code_bg));
            tvGetCode.setTextColor(getResources().getColor(R.color.white));
            tvGetCode.setEnabled(false);
        }
    }

    /**
     * 设置登录按钮状态,
     */
    public void setLoginButtonState(boolean isClick) {
        // Changes only the look and never touches the enabled state; onClick checks the conditions
        // again before logging in.
        if (isClick) {
            btnLogin.setBackgroundDrawable(WYLiveAppLike.getContext().getResources().getDrawable(R.drawable.shape_login_btn_bg));
            btnLogin.setTextColor(WYLiveAppLike.getContext().getResources().getColor(R.color.white));
        } else {
            btnLogin.setBackgroundDrawable(WYLiveAppLike.getContext().getResources().getDrawable(R.drawable.shape_unlogin_btn_bg));
            btnLogin.setTextColor(WYLiveAppLike.getContext().getResources().getColor(R.color.bar_text_selected));
        }
    }

    /**
     * 点击登录按钮时输入框父布局获得焦点，隐藏软键盘
     */
    private void focusInputParent(EditText editText) {
        ((ViewGroup) editText.getParent()).setFocusable(true);
        ((ViewGroup) editText.getParent()).setFocusableInTouchMode(true);
        ((ViewGroup) editText.getParent()).requestFocus();
        // Making the parent focusable and giving it focus takes focus away from the field. That
        // fires the field's focus listener with hasFocus false, which can show its error frame.
        // The keyboard is then hidden.
        CommonUtils.hideSoftInput(this);
    }

    @OnClick({R.id.tvGetCode, R.id.btnLogin, R.id.tvLoginProtocol})
    public void onClick(View view) {
        Bundle protocolBundle;
        switch (view.getId()) {
            case R.id.tvGetCode:
                trackEvent("quickloginButtonGetSmsCode");
                // Whitespace is stripped before matching, so "138 1234 5678" becomes
                // "13812345678": prefix 13 plus nine digits, 11 digits in all, which matches. A
                // number starting with 16, or one of ten digits, does not match.
                Matcher matcher = Pattern.compile("^(13|15|18|17|14)\\d{9}$").matcher(etLoginPhone.getText().toString().replaceAll("\\s*", ""));
                if (!matcher.matches()) {
                    showTip(llParent, getString(R.string.account_error_tips));
                    break;
                }
                // Once a code request has been refused with code 10 or -2, the captcha dialog
                // comes first, and its onCaptchaVerified callback sends the request.
                if (needCaptcha) {
                    // The dialog gets phoneNumber as last stored by requestSmsCode or doLogin, not
                    // the field's current text.
                    alertView = new MyAlertView.Builder(this).showCaptchaDialog(phoneNumber, this, 1);
                } else {
                    requestSmsCode();
                }
                break;
            case R.id.btnLogin:
                trackEvent("quickloginButtonLogin");
                Matcher loginMatcher = Pattern.compile("^(13|15|18|17|14)\\d{9}$").matcher(etLoginPhone.getText().toString().replaceAll("\\s*", ""));
                // All three conditions must hold: the protocol is agreed, the watcher reports a
                // valid number, and the stripped number matches the pattern.
                if (protocolAgreed && phoneWatcher.isValid() && loginMatcher.matches()) {
                    doLogin();
                } else {
                    // On failure nothing is sent. The focused field gives up focus, so its focus
                    // listener can show the error frame, and the keyboard closes.
                    if (etLoginPhone.isFocused()) {
                        focusInputParent(etLoginPhone);
                    } else if (etLoginCode.isFocused()) {
                        focusInputParent(etLoginCode);
                    }
                }
                break;
            case R.id.tvLoginProtocol:
                protocolBundle = new Bundle();
                protocolBundle.putString("url", "http://www.streamapp.example/mobile/agreement");
                // Opens SubjectActivity with the agreement page's address under the "url" key.
                jumpToActivity(SubjectActivity.class, protocolBundle);
                break;
            default:
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void requestSmsCode() {
        // The stripped number is kept in phoneNumber, which onFaild passes to the captcha
        // dialog.
        phoneNumber = etLoginPhone.getText().toString();
        // "\\s*" removes every whitespace character, including the spaces the phone watcher may
        // insert.
        phoneNumber = phoneNumber.replaceAll("\\s*", "");// 去空格
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNumber);
        params.put("type", "4");
        // Once captcha mode is on, the token from the dialog goes along as "code".
        if (needCaptcha) {
            params.put("code", captchaToken);
        }
        // The trailing "?" is part of the method key; onSuccess and onFaild match on this exact
        // string.
        sendHttpRequest("sendSMSCode?", params);
    }

    /**
     * 登录请求
     */
    private void doLogin() {
        phoneNumber = etLoginPhone.getText().toString();
        phoneNumber = phoneNumber.replaceAll("\\s*", "");// 去空格
        verifyCode = etLoginCode.getText().toString();
        // Checked again because doLogin reads the field afresh; a mismatch only shows a toast and
        // sends nothing.
        Matcher matcher = Pattern.compile("^(13|15|18|17|14)\\d{9}$").matcher(phoneNumber);
        if (!matcher.matches()) {
            showToast(getResources().getString(R.string.phone_format_is_not_correct));
        } else {
            // The IM session is logged out before the request, so the previous session is gone
            // even if this login then fails.
            ImAuthHelper.getInstance().logout();
            Map<String, String> params = new HashMap<String, String>();
            params.put("username", phoneNumber);
            params.put("source", "1");
            params.put("checkCode", verifyCode);
            params.put("type", "2");
            // The "login" key routes the reply to handleLoginResult in onSuccess, or to case 0 in
            // onFaild.
            sendHttpRequest("login", params);

        }
    }

    @Override
    public void onSuccess(JSONObject jobj, String method) {
        // The base class handles the reply first, and the method key then picks the follow-up.
        super.onSuccess(jobj, method);
        switch (method) {
            case "login":
                handleLoginResult(jobj);
                // Stops any running countdown so that the timer does not outlive the closing
                // screen.
                stopCountdown();
                break;
            case "sendSMSCode?":
                // alertView is null when no captcha dialog has been opened yet; otherwise the
                // dialog is closed now that the code has been sent.
                if (alertView != null) {
                    alertView.dismiss();
                }
                startCountdown();
                showToast(getResources().getString(R.string.code_is_sended));
                break;
        }
    }

    @Override
    public void onError(String message, String method) {
        super.onError(message, method);
        // Every request error shows the same network toast, whatever the method.
        showToast(getResources().getString(R.string.noNeteork));
    }

    @Override
    public void onFaild(JSONObject jobj, String method) {
        super.onFaild(jobj, method);
        try {
            // Maps the method key to a case: "login" to 0, "sendSMSCode?" to 1, and anything else
            // to -1, which no case handles.
            int status = method.equals("login") ? 0 : method.equals("sendSMSCode?") ? 1 : -1;
            switch (status) {
                case 0:
                    // Shows the server's "result" text when it is present, and a generic
                    // login-failure message otherwise.
                    if (jobj.has("result")) {
                        showToast(jobj.getString("result").toString());
                    } else {
                        showToast(getResources().getString(R.string.login_fail));
                    }
                    break;
                case 1:
                    // Codes 10 and -2 switch the screen into captcha mode and open the dialog. For
                    // example, a first request refused with code 10 sets needCaptcha, so the retry
                    // from onCaptchaVerified carries the token.
                    if (jobj.getInt("code") == 10 || jobj.getInt("code") == -2) {
                        needCaptcha = true;
                        alertView = new MyAlertView.Builder(this).showCaptchaDialog(phoneNumber, this, 1);
                    } else if (jobj.getInt("code") == 6) {
                        alertContentView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle_corner_solid_06));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                alertContentView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_corner_gray_solid));
                            }
                        }, 1100L);// 发送验证码失败，验证码输入框动画提示
                        alertContentView.startAnimation(shakeAnimation);
                        alertButtonView.setEnabled(false);
                        alertButtonView.setBackgroundDrawable(WYLiveAppLike.getContext().getResources().getDrawable(R.drawable.dialog_button_pri));
                        ((TextView) alertButtonView).setTextColor(WYLiveAppLike.getContext().getResources().getColor(R.color.hall_live_item_bg));
                    } else {
                        if (jobj.has("result")) {
                            showToast(jobj.getString("result").toString());
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleLoginResult(JSONObject jobj) {
        try {
            LogUtil.d(TAG, "after del -------  ");
            // The user is parsed with Gson from the reply's "object" string; a missing key or bad
            // JSON falls into the catch below, which still closes the screen.
            User user = new com.google.gson.Gson().fromJson(jobj.getString("object"), User.class);
            LogUtil.d(TAG, "after del -------  " + user.getCoin() + ":::"
                    + user.getBait());
            UserManager.saveUser(user);
            // The login info is built from the user's id and token now, and used in the IM login
            // at the end.
            LoginInfo info = ImAuthHelper.createLoginInfo(user.getId(), user.getToken());
            // 设置别名
            if(com.elrira.wymaster.wylive.config.ServerConfig.SERVER_URL.contains("qa")){
                JPushManager.getInstance().setAlias(getResources().getString(R.string.alias_test) + user.getId(), JPushManager.getAliasCallback());
            }else {
                JPushManager.getInstance().setAlias(getResources().getString(R.string.alias) + user.getId(), JPushManager.getAliasCallback());
            }
            setResult(RESULT_OK);
            CommonUtils.hideSoftInput(this);
            // finish waits 100 ms after setResult and the keyboard hide, so ImAuthHelper's login
            // below runs before the screen finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
            ImAuthHelper.getInstance().login(info);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onCaptchaVerified(String token) {
        // TextUtils.isEmpty already treats null as empty; in either case only a toast is shown and
        // no request is sent.
        if (token == null || TextUtils.isEmpty(token)) {
            showToast("请输入图片验证码");
        } else {
            this.captchaToken = token;
            // needCaptcha is already true on every path that opens the dialog, so this request
            // carries the token as "code".
            requestSmsCode();
        }
    }

    @Override
    public void onCaptchaCancel() {

    }

    @Override
    public void bindAlertViews(View contentView, View buttonView, View imageView, View editView) {
        this.alertContentView = contentView;
        this.alertButtonView = buttonView;
        this.alertImageView = imageView;
        this.alertEditView = editView;
    }

    View alertImageView;
    View alertEditView;
    /**
     * Used by both the login check in onClick and the login button's look; it starts as true.
     */
    boolean protocolAgreed = true;

    private void stopCountdown() {
        // Works when no countdown is running: each part is cancelled only if present, then cleared
        // so that startCountdown creates fresh ones.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    // 获取短信成功，开始倒计时
    private void startCountdown() {
        // Any running countdown is cancelled first, so a second successful request restarts at 60
        // instead of running two timers.
        stopCountdown();
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new CountdownTask();
        }
        if (countdownHandler == null) {
            countdownHandler = new CountdownHandler();
        }
        countdownSeconds = 60;
        // With delay 0 and a 1000 ms period, the first tick runs at once and drops the count to
        // 59, so the "60s" set below is soon replaced. After 60 ticks the count reaches 0.
        countdownTimer.schedule(countdownTask, 0, 1000);// 发送验证码冷却时间60s
        tvGetCode.setText(countdownSeconds + "s");// 获取验证码显示冷却秒数
    }

    public class CountdownTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's own thread, so it only changes the count and leaves the view
            // updates to the handler.
            countdownSeconds--;
            countdownHandler.sendEmptyMessage(0);
        }

    }

    private class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // While the count is above 0, it shows for example "42s" and keeps the control
            // disabled. At 0 it re-enables the control, restores the initial text and stops the
            // timer.
            if (countdownSeconds > 0) {
                tvGetCode.setText(countdownSeconds + "s");
                setGetCodeState(false);
                tvGetCode.setEnabled(false);
            } else {
                tvGetCode.setEnabled(true);
                setGetCodeState(true);
                tvGetCode.setText(defaultCodeText);// 倒计时结束恢复初始文案
                // 结束倒计时
                stopCountdown();
            }
        }
    }

    @Override
    public void onPhoneValidChanged(boolean valid) {
        // Called by PhoneTextWatcher when validity changes. The get-code control follows validity
        // directly, while the login button also needs protocolAgreed.
        setGetCodeState(valid);
        if (protocolAgreed && valid) {
            setLoginButtonState(true);
        } else {
            setLoginButtonState(false);
        }
    }

    /** While the code is edited: no error frame, and the login button looks ready once both fields are. */
    static class CodeTextWatcher extends SimpleTextWatcher {
        private final FastLoginActivity activity;

        CodeTextWatcher(FastLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void afterTextChanged(Editable s) {
            activity.showCodeError(false);
            // The ready look needs the protocol agreed, a valid phone number and at least one
            // character of code; for example, "1" with a valid number is enough.
            activity.setLoginButtonState(activity.protocolAgreed && activity.phoneWatcher.isValid() && s.length() > 0);
        }
    }

    /** Leaving the phone field with an invalid number shows the phone error; entering it clears it. */
    static class PhoneFocusChangeListener implements View.OnFocusChangeListener {
        private final FastLoginActivity activity;

        PhoneFocusChangeListener(FastLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                activity.trackEvent("quickloginBoxTel");
            }
            // Gaining focus passes false and clears the frame. Losing focus passes true only when
            // the watcher reports the number as invalid.
            activity.showPhoneError(!hasFocus && !activity.phoneWatcher.isValid());
        }
    }

    /** Leaving the code field empty shows the code error; entering it clears it. */
    static class CodeFocusChangeListener implements View.OnFocusChangeListener {
        private final FastLoginActivity activity;

        CodeFocusChangeListener(FastLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                activity.trackEvent("quickloginBoxSmsCode");
            }
            // Losing focus with an empty code field shows the frame and the tip; any typed
            // character avoids it.
            activity.showCodeError(!hasFocus && activity.etLoginCode.length() == 0);
        }
    }
}
