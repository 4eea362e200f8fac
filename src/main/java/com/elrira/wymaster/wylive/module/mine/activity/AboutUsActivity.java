/*
 * Displays the about screen and fills tvVersion with this app's own version name, read from the
 * package manager.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.annotations.Title;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;

@LayoutId(R.layout.activity_aboutus)
@Title(title = "关于我们")
public class AboutUsActivity extends BaseAppCompatActivity {

    @BindView(R.id.tvVersion)
    TextView tvVersion;

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // If getPackageInfo throws NameNotFoundException, the stack trace is printed and tvVersion
        // keeps the text set by the layout.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText("版本号: V" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
