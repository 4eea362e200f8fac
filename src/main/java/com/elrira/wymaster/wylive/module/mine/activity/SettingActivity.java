/*
 * Offers an about link and a logout button. The button is shown only when a user is stored at the
 * moment the views are built; logout clears the stored user, logs out of the IM helper and closes
 * the screen.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.annotations.Title;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.module.im.ImAuthHelper;
import com.elrira.wymaster.wylive.proxy.UserProxy;

/**
 * Settings: "about" and, when logged in, logout (the stored user is cleared, which every screen
 * listening hears, and the IM session ends).
 */
@LayoutId(R.layout.activity_setting)
@Title(title = "设置")
public class SettingActivity extends BaseAppCompatActivity implements View.OnClickListener {

    TextView tvAbout;
    TextView tvLogout;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvAbout = findViewById(R.id.tvAbout);
        tvLogout = findViewById(R.id.tvLogout);
        tvAbout.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        // Decided once here; GONE also removes the button's space from the layout.
        tvLogout.setVisibility(UserProxy.getUser() != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAbout:
                jumpToActivity(AboutUsActivity.class);
                break;
            case R.id.tvLogout:
                // The stored user is cleared first, then the IM logout runs, and only then does
                // the screen close.
                UserProxy.setUser(null);
                ImAuthHelper.getInstance().logout();
                finish();
                break;
        }
    }
}
