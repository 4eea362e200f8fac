/*
 * Runs a three-step phone registration screen by showing one of the panels llpart1, llpart2 and
 * llpart3 at a time. In step 1 the user enters a mobile number and password. Text watchers check
 * them live and set the shared validity flags, then the SMS request is sent, going through a
 * verify-code dialog once the server asks for one. In step 2 a resend countdown runs and the SMS
 * code is posted with the password; on success the returned user is saved. In step 3 the user
 * gives a nickname and sex and may add an avatar, which is cropped, uploaded on a worker thread
 * and later sent as icon with the profile update. Server replies come back through onSuccess and
 * onFaild, keyed by the request string.
 */
package com.elrira.wymaster.wylive.module.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.WYLiveAppLike;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.data.UserManager;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.im.ImAuthHelper;
import com.elrira.wymaster.wylive.module.main.ui.activity.SubjectActivity;
import com.elrira.wymaster.wylive.utils.CommonUtils;
import com.elrira.wymaster.wylive.utils.LogUtil;
import com.elrira.wymaster.wylive.utils.MetaDataUtils;
import com.elrira.wymaster.wylive.widget.ActionSheetDialog;
import com.elrira.wymaster.wylive.widget.MyAlertView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnFocusChangeListener itself so that one onFocusChange handles all four edit fields
 * registered at the end of initViews.
 */
public class RegisterActivityV2 extends BaseAppCompatActivity implements View.OnFocusChangeListener {

    /**
     * These views are filled by RegisterActivityV2$$ViewBinder, which throws if any id is missing
     * from the layout, so they must not be used before binding.
     */
    @BindView(R.id.btnSmsCode)
    Button btnSmsCode;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.llpart1)
    LinearLayout llpart1;
    @BindView(R.id.llpart2)
    LinearLayout llpart2;
    @BindView(R.id.llpart3)
    LinearLayout llpart3;
    @BindView(R.id.tvCodePhone)
    TextView tvCodePhone;
    @BindView(R.id.tvResend)
    TextView tvResnd;
    @BindView(R.id.codeNext)
    TextView codeNext;
    @BindView(R.id.etSmsCode)
    EditText etSmsCode;
    @BindView(R.id.clean)
    ImageView imgClean;

    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.rb_sex_male)
    RadioButton rbSexMale;
    @BindView(R.id.rb_sex_famale)
    RadioButton rbSexFamale;
    @BindView(R.id.imgChooseHead)
    ImageView imgChooseHead;
    @BindView(R.id.btnFinish)
    Button btnFinish;
    @BindView(R.id.etNickname)
    EditText etNickname;
    @BindView(R.id.llProtocol)
    LinearLayout llProtocol;
    @BindView(R.id.llParent)
    LinearLayout llParent;

    /**
     * Timer and task behind the resend countdown. startCountdown replaces them, and onDestroy
     * cancels both.
     */
    Timer countdownTimer;
    TimerTask countdownTask;

    /**
     * JPEG in the public DCIM folder that uploadAvatar sends. It is set by openCamera and again
     * when a cropped bitmap is written.
     */
    private File imageFile;
    /**
     * file Uri of the camera photo, used as the camera output and as both input and output of its
     * crop.
     */
    private Uri photoUri;
    private String photoFileName;

    /**
     * The first tick runs at once and lowers this to 60, so the label shows 60s down to 1s. On the
     * 61st tick the value is 1, which is not greater than 1, so the label turns to resend. The
     * resend click puts it back to 61.
     */
    int countdownSeconds = 61;
    /**
     * 0 is male and 1 is female, sent as "sex" by submitProfile. The default 0 matches
     * rb_sex_male, which initViews checks.
     */
    int gender = 0;
    /**
     * mobileValid and passwordValid are kept by the step-1 watchers; onClikc needs both before it
     * sends an SMS.
     */
    boolean mobileValid = false;
    boolean passwordValid = false;
    /**
     * Set by the SMS code watcher when at least six characters are typed, counting spaces.
     */
    boolean codeValid = false;
    boolean nicknameValid = false;
    /**
     * Written by AvatarUploadTask on its worker thread after a successful upload and read by
     * submitProfile. While it is null, no icon is sent.
     */
    String iconUrl;
    /**
     * The whitespace-free number saved by sendSmsCode. The dialog, the step-2 text and
     * verifySmsCode use this value rather than the current field text.
     */
    String mobile;
    /**
     * The verify-code dialog currently shown. It is dismissed when the SMS send succeeds or when
     * the server reports code 2.
     */
    private MyAlertView alertView;
    private CodeDialogCallback dialogCallback;
    /**
     * shakeTarget, actionButton and the two captcha views come from the dialog through
     * CodeDialogCallback.bindViews. onFaild uses the first two on code 6.
     */
    View shakeTarget;
    private View actionButton;
    View captchaImageView;
    View captchaEditView;
    private Animation shakeAnim;
    private MyAlertView existingAccountAlert;
    /**
     * Code typed in the verify-code dialog. sendSmsCode sends it as "code" only while
     * captchaRequired is set.
     */
    private String verifyCode;
    private Animation leftInAnim;
    private Animation leftOutAnim;

    /**
     * Becomes true when the SMS request fails with code 10 and never goes back. From then on every
     * step-1 click opens the dialog first, and every send includes verifyCode.
     */
    private boolean captchaRequired = false;

    /**
     * Sets up the watchers that keep the validity flags and field backgrounds in step with the
     * typed text. The watchers also restyle btnSmsCode or enable btnFinish.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The translucent status and navigation bar flags exist only from KitKat, API 19, on, so
        // older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明底部导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        initTitleBar();
        leftInAnim = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
        leftOutAnim = AnimationUtils.loadAnimation(this, R.anim.left_to_right_out);
        // One callback instance is created here and reused for every verify-code dialog this
        // screen opens.
        dialogCallback = new CodeDialogCallback();
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shaking);
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a non-empty field shows the clean icon. An empty field hides it and leaves
                // mobileValid as it was.
                if (!TextUtils.isEmpty(etMobile.getText().toString())) {
                    imgClean.setVisibility(View.VISIBLE);
                    // The trimmed text must be 13, 14, 15, 17 or 18 followed by nine more digits,
                    // eleven in all. A number starting 16, or one with ten digits, fails.
                    if (etMobile.getText().toString().trim().matches("^(13|15|18|17|14)\\d{9}$")) {
                        mobileValid = true;
                        ((ViewGroup) etMobile.getParent()).setBackgroundResource(R.drawable.format_error_green_icon);
                    } else {
                        mobileValid = false;
                        ((ViewGroup) etMobile.getParent()).setBackgroundResource(R.color.transparent);
                    }
                } else {
                    imgClean.setVisibility(View.GONE);
                }
                // refreshButtonState styles btnSmsCode as active only when both mobileValid and
                // passwordValid are true.
                refreshButtonState(mobileValid);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The raw length counts spaces, so "12345 " passes here with six characters.
                // validateMobileAndPassword removes spaces first and sees five, so it rejects the
                // same input.
                if (etPassword.getText().toString().length() >= 6) {
                    passwordValid = true;
                    ((ViewGroup) etPassword.getParent()).setBackgroundResource(R.drawable.format_error_green_icon);
                } else {
                    passwordValid = false;
                    ((ViewGroup) etPassword.getParent()).setBackgroundResource(R.color.transparent);
                }
                // Passes mobileValid, so the password watcher applies the same two-flag rule as
                // the mobile watcher.
                refreshButtonState(mobileValid);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any six or more characters pass, counting spaces; the content is not checked
                // until the server sees it.
                if (etSmsCode.getText().toString().length() >= 6) {
                    codeValid = true;
                    ((ViewGroup) etSmsCode.getParent()).setBackgroundResource(R.drawable.format_error_green_icon);
                } else {
                    codeValid = false;
                    ((ViewGroup) etSmsCode.getParent()).setBackgroundResource(R.color.transparent);
                }
                // This restyles btnSmsCode from codeValid together with passwordValid.
                refreshButtonState(codeValid);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The male button is checked before the listener below is attached, so this first check
        // does not reach the listener.
        rgSex.check(R.id.rb_sex_male);
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // An id matching neither button leaves gender unchanged.
                if (rbSexFamale.getId() == i) {
                    gender = 1;
                } else if (rbSexMale.getId() == i) {
                    gender = 0;
                }
            }
        });
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed length, so a nickname of only spaces fails.
                nicknameValid = etNickname.getText().toString().trim().length() >= 1;
                if (nicknameValid) {
                    ((ViewGroup) etNickname.getParent()).setBackgroundResource(R.drawable.format_error_green_icon);
                } else {
                    ((ViewGroup) etNickname.getParent()).setBackgroundResource(R.color.transparent);
                }
                // btnFinish is enabled only while a nickname is present; onClikc still checks
                // again before submitting.
                btnFinish.setEnabled(nicknameValid);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The same activity listener serves all four fields, and onFocusChange tells them apart by
        // view id.
        etMobile.setOnFocusChangeListener(this);
        etPassword.setOnFocusChangeListener(this);
        etNickname.setOnFocusChangeListener(this);
        etSmsCode.setOnFocusChangeListener(this);
    }

    /**
     * Changes appearance only and never enables or disables the button, so onClikc must recheck
     * the flags itself.
     */
    private void refreshButtonState(boolean condition) {
        if (condition && passwordValid) {
            setButtonStyle(true);
        } else {
            setButtonStyle(false);
        }
    }

    /**
     * true gives the active background with white text; false gives the inactive background and
     * colour.
     */
    private void setButtonStyle(boolean isRegisterValid) {
        if (isRegisterValid) {
            btnSmsCode.setBackgroundResource(R.drawable.bg_register_btn);
            btnSmsCode.setTextColor(getResources().getColor(R.color.white));
        } else {
            btnSmsCode.setBackgroundResource(R.drawable.bg_register_btn_un);
            btnSmsCode.setTextColor(getResources().getColor(R.color.bar_text_selected));
        }
    }

    /**
     * Moves focus to the field's parent layout so the field itself loses focus. onFocusChange then
     * marks it with the error background and tip, and the soft keyboard is hidden.
     */
    private void focusInputField(EditText editText) {
        ((ViewGroup) editText.getParent()).setFocusable(true);
        ((ViewGroup) editText.getParent()).setFocusableInTouchMode(true);
        ((ViewGroup) editText.getParent()).requestFocus();
        CommonUtils.hideSoftKeyboard(this);
    }

    /**
     * A single handler for all eight views the ViewBinder wires, told apart by view id.
     */
    @OnClick
    public void onClikc(View view) {
        switch (view.getId()) {
            // Clearing the text runs the mobile watcher, which hides this clean icon again.
            case R.id.clean:
                etMobile.setText("");
                break;
            case R.id.btnSmsCode:
                trackEvent("register1ButtonGetSmsCode");
                if (passwordValid && mobileValid) {
                    // validateMobileAndPassword always runs here and may show a tip; when it fails
                    // nothing is sent. The verify-code dialog opens only when it passes and
                    // captchaRequired is set. The dialog's confirm then calls sendSmsCode with the
                    // typed code.
                    if (!validateMobileAndPassword()) {
                        break;
                    }
                    if (captchaRequired) {
                        alertView = new MyAlertView.Builder(RegisterActivityV2.this).showVerifyCodeDialog(mobile, dialogCallback, 3);
                        return;
                    }
                    sendSmsCode();
                } else {
                    // With invalid input, focus is taken off whichever step-1 field holds it so
                    // that its focus handler shows the error. If neither field is focused, nothing
                    // is shown.
                    if (etMobile.isFocused()) {
                        focusInputField(etMobile);
                    } else if (etPassword.isFocused()) {
                        focusInputField(etPassword);
                    }
                }
                break;
            // Opens SubjectActivity with the agreement address under the extra "url".
            case R.id.llProtocol:
                Bundle params = new Bundle();
                params.putString("url", "http://www.portal.example/mobile/agreement");
                openActivity(SubjectActivity.class, params);
                break;
            // Resets the countdown to 61 before sending again. If captchaRequired is set, the send
            // reuses the last dialog code, and the countdown restarts only when the send succeeds.
            case R.id.tvResend:
                trackEvent("register2ButtonResend");
                countdownSeconds = 61;
                sendSmsCode();
                break;
            case R.id.codeNext:
                trackEvent("register2ButtonNext");
                // codeValid only means six or more characters were typed; the trimmed code is what
                // gets sent.
                if (codeValid) {
                    verifySmsCode(etSmsCode.getText().toString().trim());
                } else {
                    showTip(llParent, getString(R.string.code_error_tips));
                }
                break;
            case R.id.btnFinish:
                trackEvent("register3ButtonFinish");
                // nicknameValid comes from the watcher, while isNicknameValid re-reads the current
                // text. The profile is submitted only when both agree.
                if (nicknameValid) {
                    if (!isNicknameValid()) {
                        showToast("请输入昵称");
                    } else {
                        submitProfile();
                    }
                } else {
                    showTip(llParent, getString(R.string.nickname_error_tip));
                }
                break;
            case R.id.imgChooseHead:
                trackEvent("register3ButtonUploadAvatar");
                showAvatarChooser();
                break;
            // Skips step 3. The user saved at step 2 logs in to IM with its id and token.
            // The screen closes even if that login throws.
            case R.id.tvEnter:
                trackEvent("register3ButtonPass");
                User user = UserManager.getUser();
                try {
                    ImAuthHelper.getInstance().login(ImAuthHelper.buildLoginInfo(user.getId(), user.getToken()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }

    }


    /**
     * Removes all whitespace, so "138 1234 5678" becomes eleven digits, and stores the result in
     * the field mobile for the later steps. Type "1" is sent with every SMS request from this
     * screen.
     */
    private void sendSmsCode() {
        mobile = etMobile.getText().toString().replaceAll("\\s*", "");
        Map<String, String> params = new HashMap();
        params.put("mobile", mobile);
        params.put("type", "1");
        if (captchaRequired) {
            params.put("code", verifyCode);
        }
        // The key "sendSMSCode?" must match the case labels in onSuccess and
        // onFaild, which dispatch on it.
        sendHttpRequest("sendSMSCode?", params);
    }

    /**
     * Runs its checks in order and stops at the first failure, showing one tip or toast and
     * returning false. true is returned only when every check passes.
     */
    private boolean validateMobileAndPassword() {
        boolean valid = false;
        // This local variable hides the field mobile; only sendSmsCode updates the field.
        String mobile = etMobile.getText().toString().replaceAll("\\s*", "");
        // The regex runs on text with all whitespace removed. The later checks on the number
        // remove only spaces, so once the regex passes they fail only when other whitespace, such
        // as a tab, remains.
        if (!mobile.matches("^(13|15|18|17|14)\\d{9}$")) {
            showTip(llParent, getString(R.string.account_error_tips));
            ((ViewGroup) etMobile.getParent()).setBackgroundResource(R.drawable.format_error_shape_icon);
        } else if (TextUtils.isEmpty(etMobile.getText().toString().replaceAll(" ", ""))) {
            showToast("手机号不能为空");
        } else if (etMobile.getText().toString().replaceAll(" ", "").length() != 11) {
            showToast("请输入正确的手机号");
        } else if (!etMobile.getText().toString().replaceAll(" ", "").startsWith("13") && !etMobile.getText().toString().replaceAll(" ", "").startsWith("14") && !etMobile.getText().toString().replaceAll(" ", "").startsWith("15") && !etMobile.getText().toString().replaceAll(" ", "").startsWith("17") && !etMobile.getText().toString().replaceAll(" ", "").startsWith("18")) {
            showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(etPassword.getText().toString().replaceAll(" ", ""))) {
            showToast("密码不能为空");
        } else if (etPassword.getText().toString().replaceAll(" ", "").length() < 6) {
            showToast("密码长度至少6位");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Logs a tracking event when a field gains focus. When a field loses focus while invalid, it
     * gets the error background; otherwise the background is cleared. Only the mobile and password
     * fields also show a tip.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.etMobile:
                if (hasFocus) {
                    trackEvent("register1BoxTel");
                }
                if (!hasFocus && !mobileValid) {
                    ((ViewGroup) view.getParent()).setBackgroundResource(R.drawable.format_error_shape_icon);
                    showTip(llParent, getString(R.string.account_error_tips));
                } else {
                    ((ViewGroup) view.getParent()).setBackgroundResource(R.color.transparent);
                }
                break;
            case R.id.etSmsCode:
                if (hasFocus) {
                    trackEvent("register2BoxSmsCode");
                }
                // Uses the same raw length rule as the SMS code watcher, so spaces count here too.
                if (!hasFocus && etSmsCode.getText().toString().length() < 6) {
                    ((ViewGroup) view.getParent()).setBackgroundResource(R.drawable.format_error_shape_icon);
                } else {
                    ((ViewGroup) view.getParent()).setBackgroundResource(R.color.transparent);
                }
                break;
            case R.id.etPassword:
                if (hasFocus) {
                    trackEvent("register1BoxPassword");
                }
                if (!hasFocus && !passwordValid) {
                    ((ViewGroup) view.getParent()).setBackgroundResource(R.drawable.format_error_shape_icon);
                    showTip(llParent, getString(R.string.password_error_tip));
                } else {
                    ((ViewGroup) view.getParent()).setBackgroundResource(R.color.transparent);
                }
                break;
            case R.id.etNickname:
                if (hasFocus) {
                    trackEvent("register3BoxInputName");
                }
                // Re-reads the nickname through isNicknameValid instead of the nicknameValid flag;
                // both use the trimmed text.
                if (!hasFocus && !isNicknameValid()) {
                    ((ViewGroup) view.getParent()).setBackgroundResource(R.drawable.format_error_shape_icon);
                } else {
                    ((ViewGroup) view.getParent()).setBackgroundResource(R.color.transparent);
                }
                break;
            default:
                break;
        }
    }

    private boolean isNicknameValid() {
        return etNickname.getText().toString().trim().length() >= 1;
    }

    /**
     * Dispatches on the request key. For the SMS request, the server's "code" decides the
     * reaction; other requests only show the "result" text when present.
     */
    @Override
    public void onFaild(JSONObject result, String url) {
        super.onFaild(result, url);
        LogUtil.log(TAG, "onFaild");
        try {
            switch (url) {
                case "sendSMSCode?":
                    // Code 6 applies only while a verify-code dialog has handed over its views.
                    // The shake target gets the error background, which reverts after 1100 ms, and
                    // it shakes. The action button is disabled and restyled.
                    if (result.getInt("code") == 6) {
                        if (shakeTarget != null) {
                            shakeTarget.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle_corner_solid_06));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    shakeTarget.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle_corner_solid_04));
                                }
                            }, 1100);
                            shakeTarget.startAnimation(shakeAnim);
                            actionButton.setEnabled(false);
                            actionButton.setBackgroundDrawable(WYLiveAppLike.getContext().getResources().getDrawable(R.drawable.dialog_button_pri));
                            ((TextView) actionButton).setTextColor(WYLiveAppLike.getContext().getResources().getColor(R.color.hall_live_item_bg));
                        }
                    } else if (result.getInt("code") == 2) {
                        if (alertView != null) {
                            alertView.dismiss();
                        }
                        existingAccountAlert = new MyAlertView.Builder(RegisterActivityV2.this).showAccountExistsDialog(new MyAlertView.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                existingAccountAlert.dismiss();
                                RegisterActivityV2.this.finish();
                            }
                        }, 0, etMobile.getText().toString().replaceAll(" ", ""));
                    } else if (result.getInt("code") == 10) {
                        captchaRequired = true;
                        alertView = new MyAlertView.Builder(RegisterActivityV2.this).showVerifyCodeDialog(mobile, dialogCallback, 3);
                    } else if (result.has("result")) {
                        showToast(result.getString("result").toString());
                    }
                    break;
                default:
                    if (result.has("result")) {
                        showToast(result.getString("result").toString());
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the three request keys this screen sends, each with its own next step.
     */
    @Override
    public void onSuccess(JSONObject result, String url) {
        super.onSuccess(result, url);
        LogUtil.log(TAG, "onSuccess");
        switch (url) {
            // The SMS was sent: the dialog closes, step 2 shows, and the resend countdown starts
            // from the current countdownSeconds.
            case "sendSMSCode?":
                if (alertView != null) {
                    alertView.dismiss();
                }
                showToast(getResources().getString(R.string.code_is_sended));
                switchStep(2);
                startCountdown();
                break;
            // The user parsed from "object" is saved and IM state is reset before step 3 shows. A
            // parse failure is caught, and the screen stays on step 2.
            case "/checkSMSCode?":
                try {
                    UserManager.saveUser(new Gson().fromJson(result.getJSONObject("object").toString(), User.class));
                    ImAuthHelper.getInstance().reset();
                    switchStep(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Copies the submitted nickname, gender and iconUrl into the stored user, logs in to
            // IM and closes the screen. An IM login failure still finishes; a failure before it,
            // such as no stored user, leaves the screen open.
            case "tv/my/editInfo?":
                try {
                    User user = UserManager.getUser();
                    user.setNickname(etNickname.getText().toString());
                    user.setSex(gender);
                    user.setIcon(iconUrl);
                    UserManager.saveUser(user);
                    try {
                        ImAuthHelper.getInstance().login(ImAuthHelper.buildLoginInfo(user.getId(), user.getToken()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows exactly one of the three panels. Any value other than 1, 2 or 3 changes nothing.
     */
    private void switchStep(final int part) {
        switch (part) {
            case 1:
                llpart1.setVisibility(View.VISIBLE);
                llpart2.setVisibility(View.GONE);
                llpart3.setVisibility(View.GONE);
                break;
            case 2:
                llpart1.setVisibility(View.GONE);
                llpart2.setVisibility(View.VISIBLE);
                llpart3.setVisibility(View.GONE);
                // Fills the step-2 text with the number saved by sendSmsCode and focuses the code
                // field.
                tvCodePhone.setText(getResources().getString(R.string.codephone, mobile));
                etSmsCode.requestFocus();
                break;
            case 3:
                hideKeyboard();
                llpart1.setVisibility(View.GONE);
                llpart2.setVisibility(View.GONE);
                llpart3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each call stops the previous Timer and creates a new one. Ticks run on the timer thread and
     * only post to countdownHandler, so the views change on the handler's thread.
     */
    private void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {

            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(0);
            }
        };
        // A delay of 0 makes the first tick immediate, so the label turns to 60s at once. After
        // that it ticks every 1000 ms.
        countdownTimer.scheduleAtFixedRate(countdownTask, 0, 1000);
    }

    /**
     * Created together with the activity, so it uses the main thread's looper. Timer ticks
     * therefore update tvResnd on the main thread.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Counts down to 1, then shows "重发", enables tvResnd and cancels the task. The
                    // Timer object is cancelled by the next start or in onDestroy.
                    if (countdownSeconds > 1) {
                        countdownSeconds--;
                        tvResnd.setBackgroundResource(R.color.transparent);
                        tvResnd.setText(countdownSeconds + "s");
                        tvResnd.setEnabled(false);
                    } else {
                        tvResnd.setText("重发");
                        tvResnd.setBackgroundResource(R.drawable.bg_event_btooking);
                        tvResnd.setEnabled(true);
                        countdownTask.cancel();
                    }
                    break;
            }
        }
    };

    /**
     * Receives AvatarUploadTask results on the main thread. 1 and 2 show retry toasts. 3, sent on
     * success, matches no case and only ends the loading. Whatever the message, the loading view
     * is hidden after the switch.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The message's data bundle becomes the extras of the RESULT_OK intent before
                    // the screen finishes.
                    Bundle bundle = msg.getData();
                    setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                    finish();
                    break;
                case 1:
                    showToast("网络超时，请重新尝试");
                    break;
                case 2:
                    showToast("上传失败，请重新尝试");
                    break;
            }
            hideLoading();
        }
    };

    /**
     * A fast repeat click is rejected with a toast. The check posts the number saved by
     * sendSmsCode, the typed code, the trimmed password and the channel from manifest metadata.
     */
    private void verifySmsCode(String code) {
        if (preventDoubleClick()) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        if (code != null && !TextUtils.isEmpty(code)) {
            params.put("mobile", mobile);
            params.put("type", "1");
            params.put("checkCode", code);
            params.put("password", etPassword.getText().toString().trim());
            params.put("channel", MetaDataUtils.getMetaValue(this, "UMENG_CHANNEL"));
            sendHttpRequest("/checkSMSCode?", params);
        } else {
            showToast(getResources().getString(R.string.please_imput_code));
        }
    }

    /**
     * CommonUtils.isFastDoubleClick decides what counts as a double click; true means the caller
     * must stop.
     */
    private boolean preventDoubleClick() {
        if (CommonUtils.isFastDoubleClick()) {
            showToast("请勿多次点击");
            return true;
        }
        return false;
    }

    /**
     * Hides the keyboard using the decor view's window token, so it works whichever field has
     * focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Gallery leads to request 5 and camera to request 3. Both paths end in the crop result,
     * request 4, which triggers the upload.
     */
    private void showAvatarChooser() {
        new ActionSheetDialog(RegisterActivityV2.this)
                .builder().setCancelable(false).setCanceledOnTouchOutside(true)
                .addItem("从相册选择", ActionSheetDialog.ItemColor.White, new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        openGallery();
                    }
                })
                .addItem("拍一张", ActionSheetDialog.ItemColor.White, new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        openCamera();
                    }
                }).show();
    }

    /**
     * Request 5; onActivityResult sends the picked image to cropImage.
     */
    final void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 5);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * The file name is the current time to the second, e.g. a photo at 14:05:09 ends in
     * 140509.jpg. A second photo in the same second deletes and reuses that file. A creation
     * failure is only printed, and the camera still starts.
     */
    final void openCamera() {
        // java.sql.Date extends java.util.Date, so SimpleDateFormat formats it like any other
        // date.
        photoFileName = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date(System.currentTimeMillis()));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        imageFile = new File(dir, photoFileName + ".jpg");
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        photoUri = Uri.fromFile(imageFile);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 3);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera wrote to photoUri. The photo is announced to the media scanner, then cropped
        // to a 1:1, 200 by 200 image, written back to photoUri and also returned as data under
        // request 4.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(photoUri, "image/*");
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("return-data", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            Toast.makeText(this, "剪裁图片", Toast.LENGTH_SHORT).show();
            Intent intentBc = new Intent(
                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intentBc.setData(photoUri);
            this.sendBroadcast(intentBc);
            startActivityForResult(intent, 4);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            //把bitmap数据转化成文件
            if (data != null) {
                Bundle extras = data.getExtras();
                Bitmap bitmap = extras == null ? null : (Bitmap) extras.get("data");
                if (bitmap != null) {
                    photoFileName = new SimpleDateFormat("yyyyMMddHHmmss")
                            .format(new Date(System.currentTimeMillis()));
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    imageFile = new File(dir, photoFileName + ".jpg");
                    try {
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                        imageFile.createNewFile();
                        FileOutputStream fos = new FileOutputStream(imageFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs whenever request 4 returns OK and imageFile is set. A gallery crop without a
            // bitmap leaves it null, and nothing is uploaded.
            if (imageFile != null) {
                uploadAvatar();
            }
        } else if (requestCode == 5 && data != null) {
            Uri inputUri = data.getData();
            cropImage(inputUri);
        }
    }

    /**
     * Crops the picked image to 1:1 at 300 by 300. With no output Uri set, the result returns only
     * as the "data" bitmap under request 4.
     */
    private void cropImage(Uri input) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 4);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    /**
     * Shows the loading view, which mainHandler hides when the worker thread reports back. The
     * stored user's id and token go as form fields, and the file goes as part "pic".
     */
    private void uploadAvatar() {
        showLoading("上传中，请等待...");
        Map params = new HashMap<>();
        Map innerFiles = new HashMap<>();
        innerFiles.put("pic", imageFile.getAbsolutePath());
        User user = UserManager.getUser();
        params.put("userId", user.getId());
        params.put("token", user.getToken());
        new Thread(new AvatarUploadTask(this, params, innerFiles)).start();
    }

    /**
     * Gender goes as "0" or "1". icon is added only after a successful upload has set iconUrl. The
     * reply arrives in onSuccess under "tv/my/editInfo?".
     */
    private void submitProfile() {
        Map params = new HashMap<>();
        params.put("nickname", etNickname.getText().toString());
        params.put("sex", gender + "");
        if (iconUrl != null && !TextUtils.isEmpty(iconUrl)) {
            params.put("icon", iconUrl);
        }
        User user = UserManager.getUser();
        params.put("userId", user.getId());
        params.put("token", user.getToken());
        sendHttpRequest("tv/my/editInfo?", params);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Clears pending messages and nulls both handlers. AvatarUploadTask reads mainHandler before
     * posting, so an upload finishing after this posts nothing. The countdown task and timer are
     * then cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Bridges the verify-code dialog. bindViews hands over its views so onFaild can shake
     * them on code 6. onConfirm stores the typed code and sends the SMS request again. Cancel does
     * nothing.
     */
    class CodeDialogCallback implements MyAlertView.CodeDialogListener {

        @Override
        public void bindViews(View shakeTarget, View actionButton, View captchaImageView, View captchaEditView) {
            RegisterActivityV2.this.shakeTarget = shakeTarget;
            RegisterActivityV2.this.actionButton = actionButton;
            RegisterActivityV2.this.captchaImageView = captchaImageView;
            RegisterActivityV2.this.captchaEditView = captchaEditView;
        }

        @Override
        public void onConfirm(String code) {
            RegisterActivityV2.this.trackEvent("register1Bomb1ButtonOk");
            // Stored before the send because sendSmsCode reads verifyCode whenever captchaRequired
            // is set.
            RegisterActivityV2.this.verifyCode = code;
            sendSmsCode();
        }

        /**
         * Cancelling leaves captchaRequired set, so the next step-1 click opens the dialog again.
         */
        @Override
        public void onCancel() {

        }
    }

    /**
     * Uploads the avatar as multipart part "pic" with the params to tv/my/uploadIcon. The returned
     * icon URL goes to iconUrl, sent later by submitProfile; mainHandler then hears 1 on a timeout,
     * 2 on a failure, 3 when done.
     */
    static class AvatarUploadTask implements Runnable {
        /**
         * Holds the activity until the upload ends and writes iconUrl on it from the worker
         * thread.
         */
        private final RegisterActivityV2 activity;
        private final Map<String, String> params;
        private final Map<String, String> files;

        AvatarUploadTask(RegisterActivityV2 activity, Map params, Map files) {
            this.activity = activity;
            this.params = params;
            this.files = files;
        }

        @Override
        public void run() {
            // Starts as 2, the failure message, and becomes 3 only when the server replies with
            // code 0. A timeout changes it to 1.
            int what = 2;
            // The boundary is "----avatar" followed by the current milliseconds. Every part below
            // and the closing line are built from it.
            String boundary = "----avatar" + System.currentTimeMillis();
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(API.HOST + "tv/my/uploadIcon").openConnection();
                // Connect and read each time out after 15 seconds. Either timeout throws
                // SocketTimeoutException and is reported as 1.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Each text field becomes its own part: the boundary line, a
                    // Content-Disposition header naming the field, a blank line, then the value.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                            + e.getValue() + "\r\n").getBytes("UTF-8"));
                }
                for (Map.Entry<String, String> e : files.entrySet()) {
                    File file = new File(e.getValue());
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                    // The whole image is read into memory and written between the part header and
                    // its closing CRLF.
                    out.write(readAll(new FileInputStream(file)));
                    out.write("\r\n".getBytes("UTF-8"));
                }
                // The boundary followed by "--" marks the end of the multipart body.
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                out.close();
                // An HTTP error status makes getInputStream throw, and a reply that is not JSON
                // fails to parse. Both end up as 2.
                JSONObject json = new JSONObject(new String(readAll(conn.getInputStream()), "UTF-8"));
                conn.disconnect();
                // A missing code reads as -1. A missing "object" or "icon" throws before what
                // becomes 3, so iconUrl keeps its old value.
                if (json.optInt("code", -1) == 0) {
                    activity.iconUrl = json.getJSONObject("object").getString("icon");
                    what = 3;
                }
            } catch (SocketTimeoutException e) {
                what = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // mainHandler is read once into a local variable because onDestroy may set it to null
            // on the main thread at any time.
            Handler handler = activity.mainHandler;
            if (handler != null) {
                handler.sendEmptyMessage(what);
            }
        }

        /**
         * Copies the stream in 4096-byte chunks until read returns -1, closes it and returns every
         * byte read.
         */
        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        }
    }
}
