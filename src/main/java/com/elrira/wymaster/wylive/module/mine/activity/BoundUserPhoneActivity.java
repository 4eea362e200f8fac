/*
 * Drives a bind-phone screen. The user enters a mobile number, requests an SMS code and types it
 * in; a successful server check forwards the number and code to BoundUserPhone2Activity. Clicks go
 * through onClick to sendSMSCodeMobile or checkSms, which post through the base class's
 * sendHttpRequest. Replies come back in onSuccess or onFaild, keyed by the same url strings. When
 * a send reply asks for an image code, a MyAlertView dialog collects it, hands its views over
 * through changeView and re-sends through doPositive, while a Timer counts the resend button down
 * from 60 seconds.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.WYLiveApp;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.utils.DeviceUtils;
import com.elrira.wymaster.wylive.utils.ToastUtils;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;
import com.elrira.wymaster.wylive.widget.MyAlertView;
import com.elrira.wymaster.wylive.widget.PhoneTextWatcher;
import com.elrira.wymaster.wylive.widget.ResizeLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@LayoutId(R.layout.activity_bounduserphone)
public class BoundUserPhoneActivity extends BaseAppCompatActivity implements View.OnClickListener, MyAlertView.VerificationCodeDialogAction {
    @BindView(R.id.mainHeader)
    LinearLayout mainHeader;
    @BindView(R.id.edtPhoneNum)
    EditText edtPhoneNum;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.loginIvClearPhone)
    ImageView imgClean;
    @BindView(R.id.tvVerifyCode)
    TextView tvVerifyCode;
    @BindView(R.id.etVerifyCode)
    EditText etVerifyCode;
    @BindView(R.id.rlParent)
    ResizeLayout rlParent;
    private Context context;
    private MyAlertView dialog;
    private Animation animiationShaking;//抖动动画
    /**
     * Views of the image-code dialog; they stay null until changeView runs, and the code 6 branch
     * of onFaild restyles them.
     */
    private View dialogEtServiceCode, dialogIvServiceCode, dialogRlServiceCode, dialogTvYes;
    /**
     * imputServicerCode is the image code typed in the dialog and is sent as "code" with later SMS
     * requests once isNeedServiceCode is set.
     */
    private String imputServicerCode, openId;
    private MyHandler myHandler;
    private MyTimerTask task;
    private Timer timer;
    /**
     * type starts at 3, but initViews overwrites it with the "type" extra; it is used only in the
     * image-code reload url.
     */
    private int platform, type = 3;
    /**
     * Set when a send reply carries code -2 and never cleared, so every later send includes the
     * image code.
     */
    private boolean isNeedServiceCode = false;
    /**
     * Seconds left in the resend countdown; the timer thread decrements it and MyHandler reads it.
     */
    private int totalTime = 60;
    private int[] locationXY = new int[2];
    /**
     * Pixels between the bottom of btnSave and the bottom of the screen, measured after the first
     * layout; the keyboard listener shifts content only by the part of the keyboard that exceeds
     * this gap.
     */
    private int commentPositionY = 0;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        @SuppressLint("InlinedApi")
        int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // The translucent status and navigation flags are added only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(flag);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setTitle("绑定手机");
        showBack(R.drawable.back_white);
        mainHeader.setBackgroundColor(Color.TRANSPARENT);

        context = this;
        // A missing "type" extra gives 0, replacing the field's initial 3.
        type = getIntent().getIntExtra("type", 0);
        openId = getIntent().getStringExtra("openId");
        platform = getIntent().getIntExtra("platform", -1);

        btnSave.setOnClickListener(this);
        tvVerifyCode.setOnClickListener(this);
        edtPhoneNum.addTextChangedListener(new PhoneTextWatcher(edtPhoneNum, imgClean, getResources().getString(R.string.please_imput_phone), btnSave, tvVerifyCode));
        animiationShaking = AnimationUtils.loadAnimation(context, R.anim.shaking);
        // The measurement waits 100 ms so btnSave has been laid out. Example: screen height 1920,
        // button top 1500 and height 120 give commentPositionY = 1920 - (1500 + 120) = 300.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnSave.getLocationOnScreen(locationXY);
                commentPositionY = DeviceUtils.deviceHeight(BoundUserPhoneActivity.this) - (locationXY[1] + btnSave.getHeight());
            }
        }, 100);

        rlParent.setOnKeyboardShowListener(new ResizeLayout.OnkeyboardShowListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                // A negative top padding lifts the content. With commentPositionY 300 and an 800
                // px keyboard the padding is -500; a keyboard shorter than the gap yields a
                // positive padding.
                rlParent.setPadding(0, -(keyboardHeight - commentPositionY), 0, 0);
            }

            @Override
            public void onKeyboardHide() {
                rlParent.setPadding(0, 0, 0, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvVerifyCode:
                telephone = edtPhoneNum.getText().toString();
                // All whitespace is removed before validation, so "138 0013 8000" becomes
                // "13800138000".
                telephone = telephone.replaceAll("\\s*", "");
                // The pattern accepts exactly 11 digits: a 1, a digit from 2 to 9, then nine more.
                // Anything else, including an empty field, only shows a toast.
                if (TextUtils.isEmpty(telephone) || !telephone.matches("^(13|15|18|17|12|14|16|19)\\d{9}$")) {
                    ToastUtils.show("请输入正确格式的手机号码");
                } else {
                    // The countdown starts as soon as the request is sent, not when the server
                    // confirms, so the resend button locks even if the send later fails.
                    sendSMSCodeMobile();
                    timeStart();
                }
                break;
            case R.id.btnSave:
                // Only emptiness is checked here; the server decides whether the code is right.
                if (!TextUtils.isEmpty(etVerifyCode.getText().toString())) {
                    checkSms();
                } else {
                    showToast("请输入正确的验证码");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证短信验证码
     */
    private void checkSms() {
        // The number is read again from the field, so the check uses what is there now, not what
        // the code was sent to.
        telephone = edtPhoneNum.getText().toString();
        telephone = telephone.replaceAll("\\s*", "");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", telephone);
        map.put("type", "3");
        map.put("checkCode", etVerifyCode.getText().toString());
        // This url string, leading slash included, is the key onSuccess and onFaild compare
        // against; both sides must match exactly.
        sendHttpRequest("/checkSMSCode?", map);
    }

    /**
     * 获取短信验证码
     */
    private void sendSMSCodeMobile() {
        Map<String, String> map = new HashMap<>();
        // Uses telephone as last validated in onClick; doPositive re-sends to that same number.
        map.put("mobile", telephone);
        map.put("type", "5");
        if (isNeedServiceCode)
            map.put("code", imputServicerCode);
        // No leading slash here, unlike the check url; the reply handlers match this exact string.
        sendHttpRequest("sendSMSCode?", map);
    }

    @Override
    public void onSuccess(JSONObject data, String url) {
        super.onSuccess(data, url);
        // Any open image-code dialog closes on every success, whichever request it was.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (url.equals("sendSMSCode?")) {
            showToast(getResources().getString(R.string.code_is_sended));
        } else if (url.equals("/checkSMSCode?")) {
            // Stops the countdown before leaving. etVerifyCode is still read after finish(), which
            // only schedules destruction, so the field keeps its text.
            timeOut();
            finish();
            Bundle bundle = new Bundle();
            bundle.putString("smscode", etVerifyCode.getText().toString());
            bundle.putString("mobile", telephone);
            jumpToActivity(BoundUserPhone2Activity.class, bundle);
        }

    }

    @Override
    public void onError(String erroMsg, String url) {
        super.onError(erroMsg, url);
    }

    @Override
    public void onFaild(JSONObject data, String url) {
        super.onFaild(data, url);
        // Any exception while reading the reply, such as a missing "code" key, is caught and
        // printed, and the screen stays as it was.
        try {
            int code = -1;
            // The url is mapped to 0 for a send, 1 for a check, and left at -1 for anything else,
            // which matches neither case below.
            switch (url) {
                case "sendSMSCode?":
                    code = 0;
                    break;
                case "/checkSMSCode?":
                    code = 1;
                    break;
            }
            switch (code) {
                case 0:
                    // Code -2 switches on image-code mode and opens the dialog; its views reach
                    // this class only through changeView.
                    if (data.getInt("code") == -2) {
                        isNeedServiceCode = true;
                        //显示验证码
                        dialog = new MyAlertView.Builder(context).creatImgVerificationCode(telephone, this);
                    } else if (data.getInt("code") == 6) {
                        // Code 6 shows the alternate background on the image area, shakes it and
                        // disables the confirm button. After 1100 ms it restores the background,
                        // clears the typed code and reloads the image for the same phone and type.
                        dialogRlServiceCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle_corner_solid_06));//图片验证区背景颜色
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogRlServiceCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle_corner_solid_05));
                                ((EditText) dialogEtServiceCode).setText("");
                                // With type 3 the url ends in "checkCode?phone=<number>&type=3".
                                AsyncImage.loadYZM(API.HOST + "checkCode?" + "phone=" + telephone + "&type=" + type, ((ImageView) dialogIvServiceCode));
                            }
                        }, 1100);
                        dialogRlServiceCode.startAnimation(animiationShaking);
                        dialogTvYes.setEnabled(false);
                        dialogTvYes.setBackgroundDrawable(WYLiveApp.getContext().getResources().getDrawable(R.drawable.dialog_button_pri));//确定按钮背景颜色
                        ((TextView) dialogTvYes).setTextColor(WYLiveApp.getContext().getResources().getColor(R.color.hall_live_item_bg));
                    } else {
                        if (data.has("result"))
                            showToast(data.getString("result").toString());
                    }
                    break;
                case 1:
                    if (data.has("result"))
                        showToast(data.getString("result").toString());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doPositive(String verificationCode) {
        // A non-empty code is stored and the SMS request is sent again with it; the countdown is
        // not restarted here.
        if (verificationCode != null && !TextUtils.isEmpty(verificationCode)) {
            imputServicerCode = verificationCode;
            sendSMSCodeMobile();
        } else {
            showToast("请输入图片验证码");
        }
    }

    @Override
    public void doNegative() {
    }

    /**
     * The dialog passes in its area, confirm button, image and input views, which onFaild later
     * restyles on a code 6 reply.
     */
    @Override
    public void changeView(View areaView, View confirmView, View imgView, View editTextView) {
        this.dialogRlServiceCode = areaView;
        this.dialogTvYes = confirmView;
        this.dialogIvServiceCode = imgView;
        this.dialogEtServiceCode = editTextView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK and non-null data is handled. The returned "phoneNum"
        // is passed up to this screen's caller and the screen closes.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                Intent intent = new Intent();
                intent.putExtra("phoneNum", data.getStringExtra("phoneNum"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Cancels and drops both the timer and the task so timeStart can create fresh ones; does
     * nothing when none is running.
     */
    private void timeOut() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * A Handler made with the no-argument constructor uses the looper of the creating thread, the
     * UI thread when timeStart is reached from onClick, so it may touch views.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message shows the remaining seconds. At 0 the button is re-enabled, labelled
            // for resend, and the timer is stopped.
            if (totalTime > 0) {
                tvVerifyCode.setText("重新获取(" + totalTime + "s)");
                tvVerifyCode.setEnabled(false);
            } else {
                tvVerifyCode.setEnabled(true);
                tvVerifyCode.setText("重新获取");
                timeOut();
            }
        }
    }

    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's own thread, so it only changes the counter and leaves the view
            // updates to MyHandler.
            totalTime--;
            myHandler.sendEmptyMessage(0);
        }
    }

    private void timeStart() {
        // A running countdown stops first (a scheduled task cannot be scheduled again). The first tick disables the button.
        timeOut();
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null)
            task = new MyTimerTask();
        if (myHandler == null)
            myHandler = new MyHandler();
        totalTime = 60;
        // The first tick comes after 1 s, then one every second. The label reads 60s at once and
        // 59s after the first tick, and the button re-enables on the 60th tick.
        timer.schedule(task, 1000, 1000);
        tvVerifyCode.setText("重新获取(" + totalTime + "s)");

    }

    /**
     * Phone number with whitespace removed, shared by onClick, checkSms, sendSMSCodeMobile and the
     * reply handlers; it goes on to the next screen and into the image-code url.
     */
    String telephone;
}
