/*
 * Finishes binding a phone number to the signed-in account. The number and SMS code come in
 * through the intent, the user sets a password, and the bind button posts them to bindMobile?.
 * Tapping the countdown text resends the SMS. If the server replies -2, a MyAlertView dialog
 * collects a picture code through doPositive, and the resend is repeated carrying it. Responses
 * come back to onSuccess and onFaild by method string. changeView hands over the dialog's views,
 * which the code-6 branch of onFaild later shakes and resets.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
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
import com.elrira.wymaster.wylive.common.SimpleTextWatcher;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;
import com.elrira.wymaster.wylive.widget.MyAlertView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(R.layout.activity_bounduserphone2)
public class BoundUserPhone2Activity extends BaseAppCompatActivity implements View.OnClickListener,MyAlertView.VerificationCodeDialogAction {

    @BindView(R.id.tvPhoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.edtPhoneNum)
    EditText edtPhoneNum;
    @BindView(R.id.tvCountDown)
    TextView tvCountDown;
    @BindView(R.id.btnBound)
    Button btnBound;
    @BindView(R.id.mainHeader)
    LinearLayout mainHeader;

    // 两个值都是通过 Intent 传递过来的
    private String phoneNum;// 电话号码
    private String verificationCode;//验证码

    private String toObtain;

    private String openId;

    private int platform;

    /**
     * This is the shake animation played on the picture-code area when sendSMSCode? fails with
     * code 6.
     */
    private Animation animiationShaking;

    private int type=0;

    @BindView(R.id.registerEtPassword)
    EditText password;
    @BindView(R.id.registerTvIsShowPassword)
    ImageView showPassword;
    private MyAlertView dialog;
    // 弹窗内的控件
    private View dialogRlServiceCode;
    private View dialogTvYes;
    private View dialogIvServiceCode;
    private View dialogEtServiceCode;
    // 记录输入的图片验证码
    private String imputServicerCode;

    private int totalTime = 60;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mainHeader.setBackgroundColor(Color.TRANSPARENT);
        showBack(R.drawable.back_white);
        // getExtras() returns null when the intent carries no extras, so reading smscode this way
        // requires the launching intent to carry extras.
        phoneNum = getIntent().getStringExtra("mobile");

        verificationCode = getIntent().getExtras().getString("smscode");

        type=getIntent().getIntExtra("type",0);

        openId = getIntent().getStringExtra("openId");

        platform=getIntent().getIntExtra("platform",-1);

        toObtain=getResources().getString(R.string.to_obtain);

        tvCountDown.setOnClickListener(this);
        btnBound.setOnClickListener(this);

        animiationShaking=AnimationUtils.loadAnimation(this,R.anim.shaking);

        tvPhoneNum.setText("验证码已发送到"+phoneNum+",请注意查看短信,并在下方输入验证码");

        showPassword.setOnClickListener(this);
        // The watcher enables the bind button only while the trimmed password has six or more
        // characters, and swaps its background to match. Before any typing the button keeps the
        // state set by the layout.
        password.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (password.getText().toString().trim().length()>=6){
                    btnBound.setEnabled(true);
                    btnBound.setBackgroundResource(R.drawable.login_button);
                }else {
                    btnBound.setEnabled(false);
                    btnBound.setBackgroundResource(R.drawable.register_button);
                }
            }
        });

    }

    /**
     * Stores the visibility toggle: 0 hides the password and 1 shows it. It starts hidden, and
     * each tap on the icon flips it and resets the input type.
     */
    int inputType=0;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvCountDown:
                sendSMSCodeMobile();
                break;
            case R.id.registerTvIsShowPassword:
                inputType=inputType==0?1:0;
                if (inputType==1){
                    // 显示密码
                    password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    // 隐藏密码
                    password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.btnBound:
                bound();
                break;
        }
    }

    private void bound() {

        String pass=password.getText().toString();

        // Only the intent's SMS code is checked here. The password length is gated by the button's
        // enabled state, which the watcher sets.
        if (TextUtils.isEmpty(verificationCode)){
            showToast("请填写验证码");
        }else{
                // This needs a signed-in user, because the token and id are read from UserProxy's
                // user.
                User user = UserProxy.getUser();
                Map<String, String> map = new HashMap<>();

                map.put("checkCode",verificationCode);
                map.put("mobile", phoneNum);
                map.put("token",user.getToken());
                map.put("userId",user.getId());
                map.put("password",pass);

                sendHttpRequest("bindMobile?", map);
        }
    }

    // 要发送的手机
    private void sendSMSCodeMobile() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phoneNum);
        // The request is sent with type 5. The code parameter is added only after the server has
        // asked for a picture code.
        map.put("type", "5");
        if (isNeedServiceCode) {
            map.put("code", imputServicerCode);
        }
        sendHttpRequest("sendSMSCode?", map);
    }

    @Override
    public void onSuccess(JSONObject object, String method) {
        super.onSuccess(object, method);
        switch (method) {
            // The cached user's mobile is updated and saved back through UserProxy before the
            // screen closes, so later reads from UserProxy see the new number.
            case "bindMobile?":
                showToast("绑定成功");
                User user = UserProxy.getUser();
                user.setMobile(phoneNum);
                UserProxy.setUser(user);
                finish();
                break;
            case "sendSMSCode?":
                // dialog is non-null only after a -2 reply built one. A successful send closes it.
                if (dialog != null) {
                    dialog.dismiss();
                }
                showToast(getResources().getString(R.string.code_is_sended));
                break;
        }
    }

    @Override
    public void onError(String errMsg, String method) {
        super.onError(errMsg, method);
    }

    @Override
    public void onFaild(JSONObject object, String method) {
        super.onFaild(object, method);
        try {
            switch (method) {
                case "sendSMSCode?":
                    if (object.getInt("code") == -2) {
                        // -2准备显示验证码并让用户输入
                        isNeedServiceCode = true;
                        // A new dialog is built on each -2 reply. The picture code the user enters
                        // comes back through doPositive.
                        dialog = new MyAlertView.Builder(this).creatImgVerificationCode(phoneNum, this);
                    } else if (object.getInt("code") == 6) {
                        // For code 6, the code area turns to another background and shakes, and
                        // the confirm button is disabled and recoloured. After 1100 ms the
                        // background is restored, the input cleared and a new picture loaded with
                        // type 3.
                        dialogRlServiceCode.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.bg_rectangle_corner_solid_06));

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogRlServiceCode
                                        .setBackgroundDrawable(getResources().getDrawable(
                                                R.drawable.bg_rectangle_corner_solid_05));
                                ((EditText) dialogEtServiceCode).setText("");
                                AsyncImage.loadYZM(API.HOST + "checkCode?phone=" + phoneNum + "&type=" + 3,
                                        (ImageView) dialogIvServiceCode);
                            }
                        }, 1100);
                        dialogRlServiceCode.startAnimation(animiationShaking);
                        dialogTvYes.setEnabled(false);
                        dialogTvYes.setBackgroundDrawable(WYLiveApp.getContext().getResources()
                                .getDrawable(R.drawable.dialog_button_pri));
                        ((TextView) dialogTvYes).setTextColor(WYLiveApp.getContext().getResources().getColor(R.color.hall_live_item_bg));
                    }else {
                        // Any other failure code shows the server's result text, if the reply has
                        // one.
                        if (object.has("result")) {
                            showToast(object.getString("result").toString());
                        }
                    }
                    break;
                default:
                    // Failures of bindMobile?, or of any other method, also show only the result
                    // text.
                    if (object.has("result")) {
                        showToast(object.getString("result").toString());
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void doPositive(String verificationCode) {
        // Empty input keeps the dialog open and shows a toast. Otherwise the code is stored and
        // the SMS request is resent, and it now includes the code because the -2 reply that opened
        // the dialog set isNeedServiceCode.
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

    @Override
    public void changeView(View dialogRlServiceCode, View dialogTvYes, View dialogIvServiceCode, View dialogEtServiceCode) {
        // The dialog's views are kept so that onFaild can change them when a later send is
        // rejected.
        this.dialogRlServiceCode = dialogRlServiceCode;
        this.dialogTvYes = dialogTvYes;
        this.dialogIvServiceCode = dialogIvServiceCode;
        this.dialogEtServiceCode = dialogEtServiceCode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * This starts false, is set true on the first -2 reply and is never reset. From then on, every
     * resend in this activity carries the last entered picture code.
     */
    private boolean isNeedServiceCode = false;
}
