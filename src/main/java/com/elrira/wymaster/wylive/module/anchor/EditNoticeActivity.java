/*
 * Lets the anchor edit the live notice, starting from the "anchorNotice" extra and showing how
 * many of 200 characters remain. A text watcher strips blanks with Utils.replaceBlank while typing
 * and refreshes the counter. Save posts the text with the user's id and token to
 * "tv/my/updateNotice", or opens login when no user is stored. On success the sent text goes back
 * to the caller with result code 102 and the screen closes.
 */
package com.elrira.wymaster.wylive.module.anchor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.annotations.Title;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@LayoutId(R.layout.activity_edit_notice)
@Title(title = "编辑直播公告")
public class EditNoticeActivity extends BaseAppCompatActivity {
    @BindView(R.id.etRemark)
    EditText etRemark;
    @BindView(R.id.tvWords)
    TextView tvWords;
    @BindView(R.id.tvSaveBtn)
    Button tvSaveBtn;
    /**
     * Remaining characters, numberWords minus the current length; nothing in this class caps the
     * text, so it can drop below zero.
     */
    private int words;
    private final int numberWords = 200;
    /**
     * Shared between onTextChanged, which fills both, and afterTextChanged, which reads
     * filteredText.
     */
    String typedText, filteredText;
    private String anchorNoticeContent;
    private String remark;
    /**
     * Text read from the field by the last save, returned to the caller once the update succeeds.
     */
    private String content;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initView();
        setData();
        setListener();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            anchorNoticeContent = bundle.getString("anchorNotice");
        }
        // Normalising null to "" keeps length() below from failing; with no extra the counter
        // starts at 200.
        anchorNoticeContent = anchorNoticeContent == null ? "" : anchorNoticeContent;
        words = numberWords - anchorNoticeContent.length();
        // Builds the counter string twice with the same value: once as the text, once to set the
        // end of the colored range at its length minus 2, starting at index 5.
        Utils.setFontDiffrentColor(getString(R.string.edit_notice_font_num, "" + words), 5, getString(R.string.edit_notice_font_num, words + "").length() - 2, tvWords, R.color.bar_text_selected);
    }

    private void setData() {
        if (!TextUtils.isEmpty(anchorNoticeContent)) {
            etRemark.setText(anchorNoticeContent);
            // Puts the cursor after the prefilled text so typing appends.
            etRemark.setSelection(anchorNoticeContent.length());
        } else {
            etRemark.setHint(getString(R.string.notice_hint));
        }
    }

    private void setListener() {
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whitespace filter runs before afterTextChanged, which reads filteredText, so
                // filteredText is always set by the time it is used.
                typedText = s.toString();
                filteredText = Utils.replaceBlank(typedText);
                // setText re-enters this watcher; on that pass the text has no blanks left,
                // filteredText equals typedText, and the recursion stops.
                if (!filteredText.equals(typedText)) {
                    etRemark.setText(filteredText);
                    etRemark.setSelection(filteredText.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches enable the save button; only non-empty text is copied into remark.
                if (TextUtils.isEmpty(filteredText)) {
                    etRemark.setHint(getString(R.string.notice_hint));
                    loginIsClick(true);
                } else {
                    loginIsClick(true);
                    remark = filteredText;
                }
                // Counts the filtered text, e.g. 12 characters left after filtering gives 200 - 12
                // = 188.
                words = numberWords - filteredText.length();
                Utils.setFontDiffrentColor(getString(R.string.edit_notice_font_num, "" + words), 5, getString(R.string.edit_notice_font_num, words + "").length() - 2, tvWords, R.color.bar_text_selected);
            }
        });
    }

    /**
     * Switches the save button between enabled, with the login_button drawable and white text, and
     * disabled, with the register_button drawable and gray text.
     */
    private void loginIsClick(boolean isClick) {
        if (isClick) {
            tvSaveBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_button));
            tvSaveBtn.setEnabled(true);
            tvSaveBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvSaveBtn.setEnabled(false);
            tvSaveBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_button));
            tvSaveBtn.setTextColor(getResources().getColor(R.color.text_gray_one));
        }
    }

    /**
     * Reached through the click listener the ViewBinder attaches to tvSaveBtn; the switch picks
     * the action by view id.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSaveBtn:
                editNoticeRequest();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject object, String method) {
        super.onSuccess(object, method);
        switch (method) {
            case "tv/my/updateNotice":
                Intent intent = new Intent();
                intent.putExtra("anchorNoticeResutl", content);
                // The caller must read result code 102 and the "anchorNoticeResutl" key to receive
                // the saved notice.
                setResult(102, intent);
                finish();
                break;
        }
    }

    @Override
    public void onFaild(JSONObject object, String method) {
        super.onFaild(object, method);
    }

    @Override
    public void onError(String errMsg, String method) {
        super.onError(errMsg, method);
    }

    /**
     * 编辑直播公告
     */
    private void editNoticeRequest() {
        Map<String, String> map = new HashMap<>();
        User user = UserProxy.getUser();
        // Reads the raw field text before the user check, so content is set even when login opens
        // instead.
        content = etRemark.getText().toString();
        if (user == null) {
            // Without a stored user no request is sent; the user is sent to login instead.
            jumpToActivity(LoginActivity.class);
        } else {
            map.put("userId", user.getId());
            map.put("token", user.getToken());
            map.put("notice", content);
            sendHttpRequest("tv/my/updateNotice", map);
        }
    }
}
