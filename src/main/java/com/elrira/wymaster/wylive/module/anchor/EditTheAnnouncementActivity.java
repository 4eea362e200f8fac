/*
 * Lets the user edit a short announcement against a 25-character counter, enabling the confirm
 * label only while the field holds text. Confirm sends the text with the user's id and token to
 * "tv/my/updateNotice", or opens login when no user is stored. On success it returns the text
 * under "notice" with RESULT_OK and finishes.
 */
package com.elrira.wymaster.wylive.module.anchor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.annotations.Title;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.proxy.UserProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@LayoutId(R.layout.activity_edit_the_announcement)
@Title(title = "编辑公告")
public class EditTheAnnouncementActivity extends BaseAppCompatActivity {
    @BindView(R.id.editEtAnnouncement)
    EditText etAnnouncement;//公告内容EditText
    @BindView(R.id.editTvSure)
    TextView tvSure;//确定
    @BindView(R.id.editTvWords)
    TextView tvWords;//文字
    private String announcement;//公告内容
    private User user;//用户
    /**
     * Character limit shown by the counter; 10 typed characters display as 25 - 10 = 15 remaining.
     */
    private final int words = 25;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The binder attaches no listener, so the click handling is set up here by hand.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTheAnnouncement();
            }
        });

        etAnnouncement.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                announcement = s.toString();
                // An empty field disables confirm and shows the full 25; any text enables it.
                if (announcement.length() > 0) {
                    loginIsClick(true);
                    tvWords.setText("剩" + (words - announcement.length()) + "字");
                } else {
                    loginIsClick(false);
                    tvWords.setText("剩" + words + "字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 确定编辑公告
     */
    private void editTheAnnouncement() {
        Map<String, String> map = new HashMap<>();
        // Fetched on each confirm rather than once, so a login finished in between is picked up.
        user = UserProxy.getUser();
        // Re-reads the field so the request carries its exact current content.
        announcement = etAnnouncement.getText().toString();
        if (user == null) {
            jumpToActivity(LoginActivity.class);
        } else {
            map.put("userId", user.getId());
            map.put("token", user.getToken());
            map.put("notice", announcement);
            sendHttpRequest("tv/my/updateNotice", map);
        }
    }

    @Override
    public void onSuccess(JSONObject response, String requestId) {
        super.onSuccess(response, requestId);
        switch (requestId) {
            case "tv/my/updateNotice":
                Intent intent=new Intent();
                // The caller reads the new announcement from the "notice" extra.
                intent.putExtra("notice",announcement);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    public void onError(String errMsg, String requestId) {
        super.onError(errMsg, requestId);
    }

    @Override
    public void onFaild(JSONObject response, String requestId) {
        super.onFaild(response, requestId);
    }

    /**
     * Toggles the confirm label between enabled, with the login_button drawable and white text,
     * and disabled, with register_button and gray text.
     */
    private void loginIsClick(boolean isClick) {
        if (isClick) {
            tvSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_button));
            tvSure.setEnabled(true);
            tvSure.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvSure.setEnabled(false);
            tvSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_button));
            tvSure.setTextColor(getResources().getColor(R.color.text_gray_one));
        }
    }
}
