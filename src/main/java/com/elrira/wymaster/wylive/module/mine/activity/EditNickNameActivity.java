/*
 * Lets the user edit a nickname passed in as the "nickName" extra. A non-empty result goes back to
 * the caller as a "nickName" extra with RESULT_OK. initViews fills the field and hint, then a text
 * watcher keeps the save button's state and the remaining-character hint in step with each edit.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.common.SimpleTextWatcher;

@LayoutId(R.layout.activity_editnickname)
public class EditNickNameActivity extends BaseAppCompatActivity implements View.OnClickListener {


    @BindView(R.id.edtNickName)
    EditText edtNickName;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.tvHint)
    TextView tvHint;
    private Context context;
    private String nickName;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        nickName = getIntent().getStringExtra("nickName");
        // Remaining characters are 8 minus the length, floored at 0, so "abc" shows 5. A missing
        // "nickName" extra counts as empty and shows 8.
        tvHint.setText(Html.fromHtml(getResources().getString(R.string.format_textcount_format, "" + Math.max(0, 8 - (nickName == null ? 0 : nickName.length())))));
        context = this;
        if (!TextUtils.isEmpty(nickName)) {
            loginIsClick(true);
            edtNickName.setText(nickName);
            // The caret goes to the end of the text but no further than position 16; a
            // 20-character name puts it after the 16th character.
            if (nickName.length() > 16) {
                edtNickName.setSelection(16);
            } else {
                edtNickName.setSelection(nickName.length());
            }
        }
        setTitle("昵称");
        btnSave.setOnClickListener(this);
        edtNickName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The button is enabled only while the field has focus and text, so a change to an
                // unfocused field disables it.
                if (edtNickName.isFocused() && edtNickName.getText().length() > 0) {
                    loginIsClick(true);
                } else {
                    loginIsClick(false);
                }
                // The hint is recomputed as 8 minus the current length on each change; 3
                // characters show 5.
                tvHint.setText(Html.fromHtml(getResources().getString(R.string.format_textcount_format, "" + (8 - edtNickName.getText().length()))));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                // An empty field does nothing, and the screen stays open without a result.
                if (!TextUtils.isEmpty(edtNickName.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("nickName", edtNickName.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 按钮是否可以点击
     */
    private void loginIsClick(boolean isClick) {
        // Each state sets the enabled flag, background drawable and text color together, so
        // callers switch all three through this one method.
        if (isClick) {
            btnSave.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_button));
            btnSave.setEnabled(true);
            btnSave.setTextColor(getResources().getColor(R.color.white));
        } else {
            btnSave.setEnabled(false);
            btnSave.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_button));
            btnSave.setTextColor(getResources().getColor(R.color.text_gray_one));
        }
    }
}
