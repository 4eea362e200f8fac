/*
 * Collects a text post and returns it to the starting activity. The submit button trims the input
 * and rejects empty text with a toast. Otherwise it finishes with RESULT_OK and the text under
 * "remark".
 */
package com.elrira.wymaster.wylive.module.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.annotations.Title;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;

/**
 * Writes a post for the anchor's home page and hands it back to the caller as "remark". No image is
 * picked here, so no "imgName" goes back.
 */
@LayoutId(R.layout.activity_submit_grades)
@Title(title = "发表动态")
public class SubmitGradesActivity extends BaseAppCompatActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        final EditText etContent = (EditText) findViewById(R.id.etSubmitContent);
        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so text of only spaces counts as empty and the trimmed form is
                // what goes back.
                String remark = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    showToast(getString(R.string.anchor_submit_hint));
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("remark", remark);
                // The result is set before finish so the caller receives it; leaving by back gives
                // the default canceled result with no data.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
