/*
 * Shows the stored user's avatar, nickname and phone, redrawn on each resume, and finishes when no
 * user is stored. The nickname row starts the editor for a result. The returned name is kept in
 * nickName and sent to the server, and it reaches the stored user only in onSuccess. The phone row
 * opens the binding screen only while the mobile is empty.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.annotations.Title;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's profile: avatar, nickname (edited in EditNickNameActivity, then saved on the server
 * and in the stored user) and phone (bound in BoundUserPhoneActivity while there is none).
 */
@LayoutId(R.layout.activity_edit_userinfo)
@Title(title = "个人资料")
public class EditUserInfoActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private static final int REQUEST_NICKNAME = 1;

    ImageView imgHead;
    TextView tvNickName;
    TextView tvPhone;
    /**
     * Holds the edited name between the request and onSuccess, which writes it into the stored
     * user.
     */
    private String nickName;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        imgHead = findViewById(R.id.imgHead);
        tvNickName = findViewById(R.id.tvNickName);
        tvPhone = findViewById(R.id.tvPhone);
        findViewById(R.id.llNickName).setOnClickListener(this);
        findViewById(R.id.llPhone).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the user on each resume picks up changes made to it while another screen was on
        // top.
        showUser();
    }

    private void showUser() {
        User user = UserProxy.getUser();
        if (user == null) {
            finish();
            return;
        }
        AsyncImage.displayImage(user.getIcon(), imgHead, R.drawable.icon_defaulthead_my);
        tvNickName.setText(user.getNickname());
        // An empty or null mobile shows the bind prompt string instead.
        tvPhone.setText(TextUtils.isEmpty(user.getMobile()) ? getString(R.string.main_bind_phone) : user.getMobile());
    }

    @Override
    public void onClick(View v) {
        User user = UserProxy.getUser();
        switch (v.getId()) {
            case R.id.llNickName:
                Bundle bundle = new Bundle();
                // A null nickname is passed as "", so the editor always receives a string.
                bundle.putString("nickName", user.getNickname() == null ? "" : user.getNickname());
                jumpToActivityForResult(EditNickNameActivity.class, REQUEST_NICKNAME, bundle);
                break;
            case R.id.llPhone:
                if (TextUtils.isEmpty(user.getMobile())) {
                    jumpToActivity(BoundUserPhoneActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        User user = UserProxy.getUser();
        // A cancelled editor, a missing intent or a user who is gone by now all mean no request is
        // sent.
        if (requestCode == REQUEST_NICKNAME && resultCode == RESULT_OK && data != null && user != null) {
            nickName = data.getStringExtra("nickName");
            Map<String, String> params = new HashMap<>();
            params.put("nickname", nickName);
            params.put("userId", user.getId());
            params.put("token", user.getToken());
            sendHttpRequest("tv/my/editInfo?", params, true);
        }
    }

    @Override
    public void onSuccess(JSONObject response, String requestId) {
        // The response body is not read: any success stores the held nickname, saves the user
        // again and redraws.
        User user = UserProxy.getUser();
        if (user != null) {
            user.setNickname(nickName);
            UserProxy.setUser(user);
            showUser();
        }
    }

    @Override
    public void onFaild(JSONObject response, String requestId) {
        showToast(response.optString("result"));
    }

    @Override
    public void onError(String errMsg, String requestId) {
        showToast(errMsg);
    }
}
