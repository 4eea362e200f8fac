/*
 * Runs a three-step password reset: the user enters a mobile number and requests an SMS code,
 * enters the six-character code for checking, then sets a new password. Each step's button sends
 * an HTTP request through the base activity's sendHttpRequest, and the result comes back to
 * onSuccess or onFaild keyed by the same flag string. Those callbacks move the screen to the next
 * part via showPart or react to the server's error code. A shared text watcher keeps the three
 * input flags and button colours current, and a Timer with a main-looper Handler drives the resend
 * countdown. Once the server asks for it, a captcha dialog is put before each SMS request.
 */
package com.elrira.wymaster.wylive.module.register;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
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

import com.google.gson.Gson;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.WYLiveAppLike;
import com.elrira.wymaster.wylive.api.Apis;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.common.SimpleTextWatcher;
import com.elrira.wymaster.wylive.data.UserManager;
import com.elrira.wymaster.wylive.utils.CommonUtils;
import com.elrira.wymaster.wylive.utils.LogUtil;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.jpush.service.PushService;
import com.elrira.wymaster.wylive.module.im.ImAuthHelper;
import com.elrira.wymaster.wylive.module.main.ui.activity.SubjectActivity;
import com.elrira.wymaster.wylive.widget.MyAlertView;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseAppCompatActivity implements View.OnFocusChangeListener {
    @BindView(R.id.img_part)
    ImageView imgPart;
    @BindView(R.id.llpart1)
    LinearLayout llpart1;
    @BindView(R.id.llpart2)
    LinearLayout llpart2;
    @BindView(R.id.llpart3)
    LinearLayout llpart3;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etSmsCode)
    EditText etSmsCode;
    @BindView(R.id.clean)
    ImageView imgClean;
    @BindView(R.id.btnSmsCode)
    Button btnSmsCode;
    @BindView(R.id.tvResend)
    TextView tvResnd;
    @BindView(R.id.codeNext)
    TextView codeNext;
    @BindView(R.id.btnFinish)
    Button btnFinish;
    @BindView(R.id.tvCodePhone)
    TextView tvCodePhone;
    @BindView(R.id.rlMobile)
    RelativeLayout rlMobile;
    @BindView(R.id.llSmsCode)
    LinearLayout llSmsCode;
    @BindView(R.id.llPassword)
    LinearLayout llPassword;
    @BindView(R.id.llProtocol)
    LinearLayout llProtocol;
    @BindView(R.id.llParent)
    LinearLayout llParent;
    /**
     * Timer, timerTask and countdown are shared between the Timer thread, which decrements
     * countdown, and the main-thread handler, which reads it.
     */
    Timer timer;

    TimerTask timerTask;
    /**
     * Starts at 61 because each tick decrements before sending: the first message carries 60 and
     * the label shows 59 (60 - 1).
     */
    int countdown = 61;
    /**
     * Set by sendSmsCode from the mobile field with all whitespace removed, and reused by
     * verifyCode and submitNewPassword, so those requests rely on a code having been sent first.
     */
    String mobile;
    /**
     * Updated on every text change by textWatcher; onClick checks them before sending any request.
     */
    boolean mobileOk = false;
    boolean codeOk = false;
    boolean passwordOk = false;
    /**
     * Views of the captcha dialog, filled by CaptchaListener.onCaptchaViewsReady and used by
     * onFaild to mark a rejected captcha.
     */
    View captchaAreaView, captchaImageView, captchaEditView;
    private View captchaConfirmView;
    /**
     * Becomes true once the server answers the SMS request with code 10 and then stays true, so
     * later SMS requests first go through the captcha dialog and carry captchaCode.
     */
    private boolean captchaNeeded = false;
    private String captchaCode;
    private CaptchaListener captchaListener;
    private Animation shakeAnimation;
    /**
     * alertDialog holds the current captcha dialog so that a successful SMS request or code 5 can
     * dismiss it; codeAlert is the tip dialog shown on code 5.
     */
    private MyAlertView codeAlert, alertDialog;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) //半透明状态栏和导航栏
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // captchaListener and shakeAnimation are created here because the captcha dialog and the
        // code 6 error handling depend on them.
        initTitleBar();
        setupListeners();
        captchaListener = new CaptchaListener();
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shaking);

    }

    private void setupListeners() {
        etMobile.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
        etSmsCode.addTextChangedListener(textWatcher);
        etMobile.setOnFocusChangeListener(this);
        etPassword.setOnFocusChangeListener(this);
        etSmsCode.setOnFocusChangeListener(this);
    }

    /**
     * Only restyles the button; it stays clickable in both states, which is why onClick checks
     * mobileOk, codeOk and passwordOk again and shows an error instead of sending.
     */
    private void setButtonState(boolean status, TextView textView) {
        if (status) {
            textView.setBackgroundResource(R.drawable.bg_register_btn);
            textView.setTextColor(getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.bg_register_btn_un);
            textView.setTextColor(getResources().getColor(R.color.bar_text_selected));
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clean:
                etMobile.setText("");
                break;
            case R.id.btnSmsCode:
                trackEvent("forgetpw1ButtonGetSmsCode");
                // Whitespace is stripped before matching, so input typed in spaced groups still
                // passes; the pattern needs exactly 11 digits starting with 13, 14, 15, 17 or 18.
                if (mobileOk && etMobile.getText().toString().replaceAll("\\s*", "")
                        .matches("^(13|15|18|17|14)\\d{9}$")) {
                    // The captcha dialog opens only when validateMobile passes and a captcha has
                    // been requested before; its input later calls sendSmsCode through
                    // CaptchaListener. In every other case the code is requested right away.
                    if(validateMobile()&&captchaNeeded){
                        alertDialog = new MyAlertView.Builder(this)
                                .createCaptchaDialog(mobile, captchaListener, 4);
                    }else {
                        sendSmsCode();
                    }
                } else {
                    showErrorTip(getString(R.string.account_error_tips));
                    setFieldErrorBorder(rlMobile, true);
                }
                break;
            case R.id.llProtocol:
                Bundle bundle=new Bundle();
                // Opens the agreement page in SubjectActivity, passing its address under the key
                // url.
                bundle.putString("url","http://www.app.example/mobile/agreement");
                openActivity(SubjectActivity.class,bundle);
                break;
            case R.id.tvResend:
                trackEvent("forgetpw2ButtonResend");
                // Resetting to 61 before sending makes the countdown restart at full length;
                // startCountdown runs again only after the server confirms the new code.
                countdown = 61;
                sendSmsCode();
                break;
            case R.id.codeNext:
                trackEvent("forgetpw2ButtonNext");
                // codeOk only checks for exactly six characters; the server decides whether the
                // code is right.
                if (codeOk) verifyCode(etSmsCode.getText().toString().trim());
                else {
                    showErrorTip(getString(R.string.code_error_tips));
                    setFieldErrorBorder(llSmsCode, true);
                }
                break;
            case R.id.btnFinish:
                trackEvent("forgetpw3ButtonFinish");
                if (passwordOk) submitNewPassword();
                else {
                    showErrorTip(getString(R.string.password_error_tip));
                    setFieldErrorBorder(llPassword, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a toast for the first rule that fails and returns false: empty, not 11 characters, or
     * not starting with 1. Only spaces are removed here, while the check in onClick removes all
     * whitespace.
     */
    private boolean validateMobile() {
        boolean state = false;
        if (TextUtils.isEmpty(etMobile.getText().toString().replaceAll(" ", ""))) {
            showToast("手机号不能为空");
        } else if (etMobile.getText().toString().replaceAll(" ", "").length() != 11) {
            showToast("请输入正确的手机号");
        } else if(!etMobile.getText().toString().replaceAll(" ", "").startsWith("1")){
            showToast("请输入正确的手机号");
        }else{
            state = true;
        }
        return state;
    }

    /**
     * Switches between the three step panels and the matching progress image; any value other than
     * 1, 2 or 3 changes nothing. Step 2 also fills the prompt with the stored mobile number and
     * focuses the code field, and step 3 focuses the password field.
     */
    private void showPart(int sel) {
        switch (sel) {
            case 1:
                imgPart.setImageResource((R.drawable.img_part1));
                llpart1.setVisibility(View.VISIBLE);
                llpart2.setVisibility(View.GONE);
                llpart3.setVisibility(View.GONE);
                break;
            case 2:
                imgPart.setImageResource((R.drawable.img_part2));
                llpart1.setVisibility(View.GONE);
                llpart2.setVisibility(View.VISIBLE);
                llpart3.setVisibility(View.GONE);
                tvCodePhone.setText(getResources().getString(R.string.codephone, mobile));
                etSmsCode.requestFocus();
                break;
            case 3:
                imgPart.setImageResource((R.drawable.img_part3));
                llpart1.setVisibility(View.GONE);
                llpart2.setVisibility(View.GONE);
                llpart3.setVisibility(View.VISIBLE);
                etPassword.requestFocus();
                break;
        }
    }

    /**
     * One watcher is attached to all three fields and recomputes every flag on each change,
     * whichever field changed, so the three button states match the current input.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mobileOk = etMobile.getText().toString().replaceAll("\\s*", "").matches("^(13|15|18|17|14)\\d{9}$");
            // passwordOk needs at least 6 characters, while codeOk needs exactly 6; a 7-character
            // code turns codeOk false again.
            passwordOk = etPassword.getText().toString().length() >= 6;
            codeOk = etSmsCode.getText().toString().length() == 6;

            setButtonState(mobileOk, btnSmsCode);
            setButtonState(codeOk, codeNext);
            setButtonState(passwordOk, btnFinish);

            // Typing into a field clears its error border; deleting its text does not bring the
            // border back.
            imgClean.setVisibility(etMobile.length() > 0 ? View.VISIBLE : View.GONE);
            if (etMobile.length() > 0) setFieldErrorBorder(rlMobile, false);
            if (etPassword.length() > 0) setFieldErrorBorder(llPassword, false);
            if (etSmsCode.length() > 0) setFieldErrorBorder(llSmsCode, false);
        }
    };

    /**
     * Focusing any of the three fields records a tracking event for it and clears that field's
     * error border; losing focus does nothing.
     */
    @Override
    public void onFocusChange(View view, boolean focus) {
        switch (view.getId()) {
            case R.id.etMobile:
                if (focus) {
                    trackEvent("forgetpw1BoxTel");
                    setFieldErrorBorder(rlMobile, false);
                }
                break;
            case R.id.etSmsCode:
                if (focus) {
                    trackEvent("forgetpw2BoxSmsCode");
                    setFieldErrorBorder(llSmsCode, false);
                }
                break;
            case R.id.etPassword:
                if (focus) {
                    trackEvent("forgetpw3BoxPassword");
                    setFieldErrorBorder(llPassword, false);
                }
                break;
            default:
                break;
        }
    }

    private void setFieldErrorBorder(View target, boolean show) {
        // Clearing uses the transparent colour resource as the background drawable, which removes
        // the error shape.
        target.setBackgroundDrawable(getResources().getDrawable(show ? R.drawable.format_error_shape_icon : R.color.transparent));
    }

    private void showErrorTip(String error) {
        showTip(llParent, error);
    }

    /**
     * The captcha code is added only once captchaNeeded is true, so by then captchaCode must have
     * been set by the captcha dialog.
     */
    private void sendSmsCode() {
        mobile = etMobile.getText().toString().replaceAll("\\s*", "");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "2");
        if (captchaNeeded) {
            params.put("code", captchaCode);
        }
        // The flag string must match the case labels in onSuccess and onFaild exactly, including
        // the trailing question mark.
        sendHttpRequest("sendSMSCode?",params);
    }

    @Override
    public void onSuccess(JSONObject response, String flag) {
        super.onSuccess(response, flag);
        switch (flag) {
            case "sendSMSCode?":
                // The captcha dialog, if one was shown, is closed before the screen moves to step
                // 2 and the resend countdown starts.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                showToast(getResources().getString(R.string.code_is_sended));
                showPart(2);
                startCountdown();
                break;
            // The check flag starts with a slash, unlike the SMS flag; it must stay identical to
            // what verifyCode sends.
            case "/checkSMSCode?":
                showPart(3);
                break;
            // A successful reset only closes the screen; no login happens on this path.
            case "resetPassword":
                finish();
                break;
            // A login response signs the user in via loginWithUser.
            case "login":
                loginWithUser(response);
                break;
            default:
                break;
        }
    }

    private void startCountdown() {
        // Each call stops the previous Timer and creates a new one. The first tick fires at once
        // and then every 1000 ms.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so the value is handed to the main-thread
                // handler as the message's what field instead of views being touched here.
                countdown--;
                handler.sendEmptyMessage(countdown);
            }
        };
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    /**
     * Bound to the main looper so countdown messages from the Timer thread can update tvResnd. A
     * message of 0 or a countdown of 1 ends the countdown and re-enables the resend text. Any
     * other message shows msg.what - 1 and keeps it disabled, e.g. what 2 shows 1.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 || countdown == 1) {
                if (timer != null) {
                    timer.cancel();
                }
                if (countdown == 1) {
                    timerTask.cancel();
                }
                tvResnd.setTextColor(getResources().getColor(R.color.category_title));
                tvResnd.setText("重新获取");
                tvResnd.setEnabled(true);
            } else {
                tvResnd.setTextColor(getResources().getColor(R.color.forgot_disable));
                tvResnd.setText("重新获取（" + (msg.what - 1) + "）");
                tvResnd.setEnabled(false);
            }

        }
    };

    @Override
    public void onFaild(JSONObject response, String flag) {
        super.onFaild(response, flag);
        // getInt throws JSONException when the response has no code field; the catch below only
        // prints it, so no message is shown in that case.
        try {
            switch (flag) {
                case "sendSMSCode?":
                    // Code 6 flashes the captcha dialog background for 1100 ms, shakes it and
                    // disables its confirm view. This relies on onCaptchaViewsReady having stored
                    // those views.
                    if (response.getInt("code") == 6) {
                        captchaAreaView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle_corner_solid_06));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                captchaAreaView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle_corner_solid_09));
                            }
                        }, 1100);
                        captchaAreaView.startAnimation(shakeAnimation);
                        captchaConfirmView.setEnabled(false);
                        captchaConfirmView.setBackgroundDrawable(WYLiveAppLike.getContext()
                                .getResources().getDrawable(R.drawable.dialog_button_pri));
                        ((TextView) captchaConfirmView).setTextColor(WYLiveAppLike.getContext()
                                .getResources().getColor(R.color.hall_live_item_bg));
                    } else if (response.getInt("code") == 5) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        // On code 5 the captcha dialog is closed and a tip dialog with the
                        // space-stripped mobile number is shown; confirming it closes this screen.
                        codeAlert = new MyAlertView.Builder(ResetPasswordActivity.this)
                                .createTipDialog(new MyAlertView.OnTipListener() {
                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onSubmit() {
                                        codeAlert.dismiss();
                                        ResetPasswordActivity.this.finish();
                                    }
                                }, 1, etMobile.getText().toString().replaceAll(" ", ""));
                    } else if (response.getInt("code") == 10) {
                        // Code 10 turns captchaNeeded on for all later SMS requests and opens the
                        // captcha dialog; entering a captcha resends through CaptchaListener.
                        captchaNeeded = true;
                        alertDialog = new MyAlertView.Builder(ResetPasswordActivity.this)
                                .createCaptchaDialog(mobile, captchaListener, 4);
                    } else if (response.has("result"))
                        showToast(response.getString("result").toString());

                    break;
                default:
                    // For other flags only the server's result text is shown, if present.
                    if (response.has("result"))
                        showToast(response.getString("result").toString());
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error, String flag) {
        super.onError(error, flag);
    }

    /**
     * Ignores a fast repeat click before doing anything. Otherwise it sends the stored mobile
     * number, the trimmed code and the current password field content, and on success onSuccess
     * shows step 3.
     */
    private void verifyCode(String code) {
        if (checkRepeatClick()) {
            return;
        }
        if (code != null && !TextUtils.isEmpty(code)) {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("type", "2");
            params.put("checkCode", code);
            params.put("password", etPassword.getText().toString().trim());
            sendHttpRequest("/checkSMSCode?",params);
        } else {
            showToast(getResources().getString(R.string.please_imput_code));
        }
    }


    /**
     * Returns true and shows a toast when CommonUtils reports a fast double click, so callers
     * return early.
     */
    private boolean checkRepeatClick() {
        if (CommonUtils.isFastDoubleClick()) {
            showToast("请勿多次点击");
            return true;
        }
        return false;
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        // Repeats the 6-character minimum that passwordOk checks; the password is sent untrimmed,
        // together with the stored mobile and the SMS code from step 2.
        if (etPassword.getText().toString().length() < 6) {
            showToast("请至少输入6位密码");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("password", etPassword.getText().toString());
            params.put("code", etSmsCode.getText().toString());
            sendHttpRequest("resetPassword",params);
        }
    }


    /**
     * 使用用户信息登录
     *
     * @param response
     */
    private void loginWithUser(JSONObject response) {
        // Parses the object field, a JSON string, into a User with Gson, saves it, and uses its id
        // and token for the IM login and the push alias. Any exception during these steps is
        // printed and the screen closes at once.
        try {
            LogUtil.log(TAG,"after del -------  ");
            User user = new Gson().fromJson(response.getString("object"), User.class);
            LogUtil.log(TAG,"after del -------  " + user.getCoin() + ":::" + user.getBait());
            UserManager.saveUser(user);
            LoginInfo loginInfo = ImAuthHelper.createLoginInfo(user.getId(), user.getToken());
            // The push alias prefix comes from the test string resource when the API host name
            // contains qa, otherwise from the regular one; the user id is appended.
            if (Apis.HOST_NAME.contains("qa")) {
                PushService.getInstance().setAlias(getResources().getString(R.string.alias_test) + user.getId(),
                        PushService.getAliasCallback());
            } else {
                PushService.getInstance().setAlias(getResources().getString(R.string.alias) + user.getId(),
                        PushService.getAliasCallback());
            }

            setResult(RESULT_OK);
            CommonUtils.onLoginSuccess(ResetPasswordActivity.this);
            ImAuthHelper.getInstance().login(loginInfo);
            // Closing is delayed by 100 ms after the IM login call; the result is already set to
            // RESULT_OK for the calling screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
        } catch (Exception e)
        {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Receives callbacks from the captcha dialog: input triggers a new SMS request carrying the
     * captcha, and onCaptchaViewsReady hands over the dialog views that onFaild restyles.
     */
    class CaptchaListener implements MyAlertView.OnCaptchaListener {

        @Override
        public void onCaptchaInput(String code) {
            // An empty captcha gets a toast and no request is sent.
            if (code != null && !TextUtils.isEmpty(code)) {
                trackEvent("forgetpw1Bomb1ButtonOk");
                captchaCode = code;
                sendSmsCode();
            } else {
                showToast("请输入图片验证码");
            }
        }

        @Override
        public void onCaptchaCancel() {
        }

        @Override
        public void onCaptchaViewsReady(View area,
                                        View confirm, View image, View edit) {
            captchaAreaView = area;
            captchaConfirmView = confirm;
            captchaImageView = image;
            captchaEditView = edit;
        }
    }
}
