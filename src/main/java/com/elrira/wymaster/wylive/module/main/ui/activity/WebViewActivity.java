/*
 * Runs an in-app browser screen: it takes the url from the launching intent, adds the current
 * user's token and userId, and loads it in a WebView with JavaScript on, a progress bar, page
 * titles and image picking for file inputs. Non-http links are handed to the system by PageClient,
 * and onNewIntent acts on intents whose data host is close, login or register. A register command
 * turns back press into a login with the captured mobile and password; the login reply sets the
 * current user, calls ImAuthHelper login and leaves. UserManager calls onUserChanged, which
 * reloads the page with credentials once a user appears.
 */
package com.elrira.wymaster.wylive.module.main.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.manager.UserManager;
import com.elrira.wymaster.wylive.utils.LogUtil;
import com.elrira.wymaster.wylive.utils.ShareHelper;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.im.ImAuthHelper;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.widget.ExpertMorePopupWindow;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.tauth.Tencent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 内置浏览器
 */
public class WebViewActivity extends BaseAppCompatActivity implements View.OnClickListener, UserManager.UserListener {

    @BindView(R.id.subWebview)
    WebView webView;
    @BindView(R.id.tvLeftTitle)
    TextView tvLeftTitle;
    @BindView(R.id.ibRight)
    ImageButton ibRight;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    private ExpertMorePopupWindow morePopupWindow;
    ShareHelper shareHelper;
    String title;
    String url;
    String shareImageUrl;
    private boolean shareEnabled;
    private String registerPassword;
    private String registerMobile;
    private boolean registering;
    /**
     * Request code for the LoginActivity launch; a RESULT_OK reply with it reloads the page
     * through loadAuthorizedUrl.
     */
    private final int loginRequestCode = 2456;
    /**
     * Pending single-Uri callback for request code 1; onActivityResult answers it once and clears
     * it, so a later chooser simply replaces it.
     */
    public ValueCallback<Uri> filePathCallback;
    /**
     * Pending array callback for request code 2; it is always answered, with an empty array when
     * nothing was picked, then cleared.
     */
    public ValueCallback<Uri[]> filePathsCallback;
    private LoadType loadType = LoadType.DEFAULT;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A missing extra falls back to DEFAULT; any other extra must be a LoadType or the cast
        // fails.
        loadType = (LoadType) getIntent().getSerializableExtra("type");
        if (loadType == null) {
            loadType = LoadType.DEFAULT;
        }
        // Must run before the load below, because it fills url and builds the share popup and
        // helper.
        initViews();
        bindListeners();

        // DEFAULT loads url as built; UPAUTHORITY also appends mobile and certificate flags from
        // the current user.
        switch (loadType) {
            case DEFAULT:
                loadUrl(url);
                break;
            case UPAUTHORITY:
                loadAuthorizedUrl();
                break;
        }

        // Removed again in onDestroy.
        UserManager.addListener(this);
    }

    private void bindListeners() {
        ibRight.setOnClickListener(this);
    }

    private void initViews() {
        url = getIntent().getStringExtra("url");

        if (UserManager.getCurrentUser() != null) {
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
            url += "token=" + UserManager.getCurrentUser().getToken() + "&userId=" + UserManager.getCurrentUser().getId();
        }

        // Sharing defaults to on; the share button is hidden only when the extra is explicitly
        // false.
        shareEnabled = getIntent().getBooleanExtra("share", true);
        shareImageUrl = getIntent().getStringExtra("imgUrl");
        tvLeftTitle.setSingleLine();
        ibRight.setImageResource(R.drawable.icon_share_game);

        if (shareEnabled) {
            ibRight.setVisibility(View.VISIBLE);
        } else {
            ibRight.setVisibility(View.GONE);
        }

        // Created up front; showSharePopup rebuilds both if morePopupWindow is null.
        morePopupWindow = new ExpertMorePopupWindow(this, R.style.Dialog);
        morePopupWindow.setOnMenuClickListener(menuClickListener);
        shareHelper = new ShareHelper(this, morePopupWindow);
    }

    @Override
    protected void setTitle(String title) {
        tvLeftTitle.setText(title);
        this.title = title;
    }

    /**
     * A null url loads nothing and leaves the WebView unconfigured; each call installs fresh
     * clients and settings before loading.
     */
    private void loadUrl(String url) {
        if (url != null) {

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDefaultTextEncodingName("UTF-8");
            webView.setWebViewClient(new PageClient(this));

            // Pages ending in activity/recruit keep the stock user agent; all others get a space,
            // the YuertvBrowser tag and the app's versionName appended.
            if (!url.endsWith("activity/recruit")) {
                try {
                    settings.setUserAgentString(settings.getUserAgentString() + " YuertvBrowser/" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            webView.setDownloadListener(new FileDownloadListener(this));

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    setTitle(title);
                }


                // These overloads carry no @Override; all three route to chooseFile, ignoring
                // acceptType and capture.
                public void openFileChooser(ValueCallback<Uri> uploadFile) {
                    chooseFile(uploadFile);
                }

                public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                    chooseFile(uploadFile);
                }

                public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                    chooseFile(uploadFile);
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile, FileChooserParams fileChooserParams) {
                    chooseFileArray(uploadFile);
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100 the bar hides; any lower value shows it at that percentage.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });

            webView.loadUrl(url);
        }
    }

    /**
     * The callback is stored before launching so onActivityResult for request code 1 can answer
     * it; the picker asks only for images, whatever the page accepts.
     */
    private void chooseFile(ValueCallback<Uri> callback) {
        this.filePathCallback = callback;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
    }

    /**
     * Like chooseFile, but wraps the GET_CONTENT intent in an ACTION_CHOOSER and uses request code
     * 2.
     */
    private void chooseFileArray(ValueCallback<Uri[]> callback) {
        this.filePathsCallback = callback;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, 2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibRight:
                showSharePopup();
                break;
        }
    }

    //分享
    View.OnClickListener menuClickListener = new MenuClickListener(this);

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before being destroyed, and the listener is
        // removed so UserManager stops calling this screen.
        super.onDestroy();

        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }

        UserManager.removeListener(this);
    }

    @Override
    public void onBackPressed() {
        // While a registration is pending, back never leaves directly; autoLogin does nothing
        // unless both mobile and password were captured, so back then stays on the page.
        if (!registering) {
            super.onBackPressed();
        } else {
            autoLogin();
        }
    }

    private void showSharePopup() {
        if (morePopupWindow != null) {
            morePopupWindow.show();
        } else {
            morePopupWindow = new ExpertMorePopupWindow(this, R.style.Dialog);
            morePopupWindow.setOnMenuClickListener(menuClickListener);
            shareHelper = new ShareHelper(this, morePopupWindow);
            morePopupWindow.show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only the data's host is read: close acts like back, so while registering it also
        // triggers autoLogin; login opens LoginActivity; register arms the back-press login with
        // the query's password and mobile.
        if (intent != null && intent.getData() != null) {
            if ("close".equals(intent.getData().getHost())) {
                onBackPressed();
            } else if ("login".equals(intent.getData().getHost())) {
                jumpToActivityForResult(LoginActivity.class, loginRequestCode);
            } else if ("register".equals(intent.getData().getHost())) {
                registering = true;
                registerPassword = intent.getData().getQueryParameter("password");
                registerMobile = intent.getData().getQueryParameter("mobile");
            }
        }
    }

    @Override
    public void onUserChanged(User user) {
        // A null user is ignored, and the userId= check keeps an already credentialed url from
        // getting a second token; this reload reuses the clients set up earlier.
        if (user != null) {
            if (!url.contains("userId=")) {
                if (url.contains("?")) {
                    url += "&";
                } else {
                    url += "?";
                }

                url += "token=" + UserManager.getCurrentUser().getToken() + "&userId=" + UserManager.getCurrentUser().getId();
                LogUtil.d(TAG, "url::" + Uri.parse(url).getPath());

                webView.loadUrl(url);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10103 || requestCode == 10104) {
            // QQ 分享回调
            Tencent.onActivityResultData(requestCode, resultCode, data, shareHelper.getUiListener());
        } else if (requestCode == loginRequestCode && resultCode == Activity.RESULT_OK) {
            // A successful login reloads through loadAuthorizedUrl whatever the starting loadType
            // was.
            loadAuthorizedUrl();
        } else if (requestCode == 1 && filePathCallback != null) {
            // A cancelled or empty result passes null so the page's file input is released.
            Uri uri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            }

            filePathCallback.onReceiveValue(uri);
            filePathCallback = null;
        } else if (requestCode == 2 && filePathsCallback != null) {
            Uri uri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            }

            // The array callback gets an empty array rather than null when nothing was picked.
            if (uri != null) {
                filePathsCallback.onReceiveValue(new Uri[]{uri});
            } else {
                filePathsCallback.onReceiveValue(new Uri[]{});
            }

            filePathsCallback = null;
        }
    }

    @Override
    public void onSuccess(JSONObject json, String from) {
        super.onSuccess(json, from);

        switch (from) {
            case "login":
                handleLoginResult(json);
                break;
        }
    }

    @Override
    public void onFaild(JSONObject json, String from) {
        super.onFaild(json, from);
        super.onBackPressed();
    }

    @Override
    public void onError(String errorMessage, String from) {
        super.onError(errorMessage, from);
        super.onBackPressed();
    }

    private void loadAuthorizedUrl() {
        // Starts from the current url and always appends with &; with a mobile on file and
        // certificate C, ...?token=T&userId=5 becomes ...?token=T&userId=5&mobile=1&certificate=C,
        // and an empty or null mobile gives mobile=0.
        StringBuilder url = new StringBuilder(WebViewActivity.this.url);

        User user = UserManager.getCurrentUser();
        if (user != null) {
            url.append("&mobile=").append(TextUtils.isEmpty(user.getMobile()) ? "0" : "1").append("&certificate=").append(user.getIsCertificate());
        }

        loadUrl(url.toString());
        LogUtil.d(TAG, Uri.parse(url.toString()).getPath());
    }

    private void autoLogin() {
        // Both values come from a register command in onNewIntent; without them back press stays
        // on the page.
        if (registerMobile != null && registerPassword != null) {
            Map<String, String> params = new HashMap<>();
            params.put("username", registerMobile);
            params.put("source", String.valueOf(1));
            params.put("type", String.valueOf(1));
            params.put("password", registerPassword);

            sendRequest("login", params);
        }
    }

    private void handleLoginResult(JSONObject json) {
        try {
            LogUtil.d(TAG, "after del -------  ");
            Gson gson = new Gson();
            // The user is parsed from the reply's object field; any failure here prints the trace
            // and finishes the screen instead.
            User user = gson.fromJson(json.getString("object"), User.class);
            LogUtil.d(TAG, "after del -------  " + user.getCoin() + ":::" + user.getBait());
            UserManager.setCurrentUser(user);
            LoginInfo loginInfo = ImAuthHelper.getLoginInfo(user.getId(), user.getToken());
            ImAuthHelper.getInstance().login(loginInfo);

            // Calls the base back press so the registering flag cannot trigger another login.
            super.onBackPressed();

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Passed as the type extra and read back with getSerializableExtra.
     */
    public enum LoadType implements Serializable {
        DEFAULT,
        UPAUTHORITY
    }

    /**
     * Loads http(s) links in place; any other scheme goes to the system, which brings the page's
     * commands (close, login, register) back to this screen's onNewIntent.
     */
    static class PageClient extends WebViewClient {
        private final Activity activity;

        PageClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load http(s) itself; other schemes are sent to the
            // system, and true keeps the WebView from loading them even when no app handles them
            // and the exception is only printed.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /** Hands a download to the system (browser or downloader). */
    static class FileDownloadListener implements DownloadListener {
        private final Activity activity;

        FileDownloadListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                // Only the url is passed on; with no matching app the download is skipped after
                // printing the trace.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /** Shares the page picked in the share menu: its title, the url as given (without the user's token) and imgUrl. */
    static class MenuClickListener implements View.OnClickListener {
        private final WebViewActivity activity;

        MenuClickListener(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // shareHelper is read at click time, so a helper rebuilt by showSharePopup is the one
            // used.
            activity.shareHelper.share(v.getId(), activity.title, activity.getIntent().getStringExtra("url"), activity.shareImageUrl);
        }
    }
}
