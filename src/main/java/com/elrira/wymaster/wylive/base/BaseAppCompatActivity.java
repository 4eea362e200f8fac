/*
 * Base class for the app's activities. It picks and sets the layout, binds the standard header and
 * status views, and routes network replies back to the subclass. onCreate keeps a fixed order:
 * layout, view binding, title, then the subclass's initViews. By the time initViews runs, every
 * bound field is either set or null because the layout lacks it. A private listener stands between
 * HttpRequest and the subclass and hides the loading dialog before it forwards each reply. Umeng
 * page and session tracking follow onResume and onPause under the simple class name.
 */
package com.elrira.wymaster.wylive.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.annotations.Title;
import com.elrira.wymaster.wylive.http.HttpRequest;
import com.elrira.wymaster.wylive.http.ResponseListener;
import com.elrira.wymaster.wylive.widget.snackBar.SnackbarManager;
import com.elrira.wymaster.wylive.widget.snackBar.SnackbarType;
import com.elrira.wymaster.wylive.widget.snackBar.TSnackbar;
import com.layout.holder.LayoutHolder;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The layout comes from @LayoutId, else from the class's X$$LayoutHolder; the views are bound by
 * its X$$ViewBinder; the header shows the @Title or the holder's title and a back button. Requests
 * answer through onSuccess / onFaild / onError with the action as request id.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements ResponseListener {
    /**
     * Cache shared by all activities and fragments, keyed by class. It also stores null for
     * classes without a holder, so the reflective lookup runs only once per class.
     */
    private static final Map<Class<?>, LayoutHolder<Object>> HOLDERS = new HashMap<>();

    protected String TAG = getClass().getSimpleName();
    protected TextView tvTitle;
    protected ImageButton ibLeft;
    protected View llStatusView;
    protected ImageView ivStatusImg;
    protected TextView tvStatusMsg;

    private LayoutHolder<Object> layoutHolder;
    private Unbinder unbinder;
    private Dialog loadingDialog;
    /**
     * Every request from this instance is sent under this tag, so onDestroy can cancel just those.
     * The identity hash normally gives two instances of one class different tags.
     */
    private final String requestTag = getClass().getName() + "@" + System.identityHashCode(this);
    /**
     * Wraps the subclass callbacks so that every outcome (success, failure or error) dismisses the
     * loading dialog first. The subclass never has to hide the dialog itself.
     */
    private final ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onError(String errMsg, String requestId) {
            hideLoading();
            BaseAppCompatActivity.this.onError(errMsg, requestId);
        }

        @Override
        public void onSuccess(JSONObject response, String requestId) {
            hideLoading();
            BaseAppCompatActivity.this.onSuccess(response, requestId);
        }

        @Override
        public void onFaild(JSONObject response, String requestId) {
            hideLoading();
            BaseAppCompatActivity.this.onFaild(response, requestId);
        }
    };

    /**
     * The X$$LayoutHolder of the class or of its nearest superclass that has one; null when none.
     */
    @SuppressWarnings("unchecked")
    static synchronized LayoutHolder<Object> findLayoutHolder(Class<?> cls) {
        // Uses containsKey rather than a null check, because null is a cached answer too.
        if (HOLDERS.containsKey(cls)) return HOLDERS.get(cls);
        LayoutHolder<Object> holder = null;
        String name = cls.getName();
        // Stops at framework classes. Example: take an activity X that extends
        // BaseAppCompatActivity directly and has no X$$LayoutHolder. The search tries
        // BaseAppCompatActivity$$LayoutHolder next, then reaches
        // android.support.v7.app.AppCompatActivity and stops there. All three classes are cached
        // as null.
        if (!name.startsWith("android.") && !name.startsWith("java.")) {
            try {
                holder = (LayoutHolder<Object>) Class.forName(name + "$$LayoutHolder").newInstance();
            } catch (ClassNotFoundException e) {
                // When a class has no holder, the superclass's holder is used, so a subclass of a
                // screen reuses that screen's layout.
                holder = findLayoutHolder(cls.getSuperclass());
            } catch (Exception e) {
                // A holder class that exists but cannot be created or cast fails loudly here
                // instead of falling back to the superclass.
                throw new RuntimeException("Unable to create layout holder for " + name, e);
            }
        }
        HOLDERS.put(cls, holder);
        return holder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutId layoutId = getClass().getAnnotation(LayoutId.class);
        // @LayoutId wins. The short-circuit leaves layoutHolder null in that case, so initTitleBar
        // later ignores the holder.
        if (layoutId != null) {
            setContentView(layoutId.value());
        } else if ((layoutHolder = findLayoutHolder(getClass())) != null) {
            // The holder is bound first, then it builds the view, with the content frame passed as
            // parent.
            layoutHolder.bind(this);
            View view = layoutHolder.getView(this, (ViewGroup) findViewById(android.R.id.content));
            // A holder may return no view. Then no content is set and the views found by binding
            // stay null.
            if (view != null) setContentView(view);
        }
        if (layoutId != null || layoutHolder != null) {
            // Binds only when a layout source exists. Otherwise unbinder stays null and onDestroy
            // skips it.
            unbinder = ButterKnife.bind(this);
        }
        initTitleBar();
        initViews(savedInstanceState);
    }

    /**
     * Writes the @Title or the layout holder's title into the header. onCreate calls it before
     * initViews.
     */
    protected void initTitleBar() {
        Title title = getClass().getAnnotation(Title.class);
        if (title != null) {
            // A titleId of -1 selects the literal title string; any other value is read as a
            // string resource.
            setTitle(title.titleId() != -1 ? getString(title.titleId()) : title.title());
        } else if (layoutHolder != null && tvTitle != null) {
            // The holder's title is used only when there is no @Title and the layout has the
            // header text view.
            layoutHolder.setTitle(tvTitle);
        }
    }

    /**
     * Hook for subclasses. It runs after binding and titling, so the views and the header are
     * already in place.
     */
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * Overloads Activity.setTitle(CharSequence): a String argument selects this method. It writes
     * the custom header, not the window title, and does nothing when the layout has no header.
     */
    protected void setTitle(String title) {
        if (tvTitle != null) tvTitle.setText(title);
    }

    /**
     * Shows the back button with the given icon. It has no effect when the layout has no such
     * button.
     */
    protected void showBack(int drawableRes) {
        if (ibLeft != null) {
            ibLeft.setImageResource(drawableRes);
            ibLeft.setVisibility(View.VISIBLE);
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * The message of a check that failed on the form in parent, as an error bar sliding in at its top.
     */
    protected void showTip(ViewGroup parent, String msg) {
        TSnackbar.make(parent, msg, SnackbarManager.LENGTH_SHORT, 0).setType(SnackbarType.ERROR).show();
    }

    protected void showLoading(String msg) {
        // Keeps the returned dialog so that later calls reuse it and hideLoading can find it.
        loadingDialog = showLoading(this, loadingDialog, msg);
    }

    protected void hideLoading() {
        // The dialog is only dismissed, not dropped, so the next showLoading reuses it.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /**
     * Shared with BaseFragment. It builds the dialog on first use and later only updates the text.
     * A null or empty msg shows R.string.loading instead.
     */
    static Dialog showLoading(Context context, Dialog dialog, String msg) {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.LoadingDialog);
            dialog.setContentView(R.layout.dialog_loading);
            // The dialog cannot be cancelled, so the back key does not close it. It closes when
            // the code hides it.
            dialog.setCancelable(false);
        }
        ((TextView) dialog.findViewById(R.id.tvLoadingMsg)).setText(TextUtils.isEmpty(msg) ? context.getString(R.string.loading) : msg);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the status view with msg and imgRes (0: the empty-page image) over the content.
     */
    protected void showErrorPage(String msg, int imgRes) {
        // Layouts without a status view ignore the call.
        if (llStatusView == null) return;
        tvStatusMsg.setText(msg);
        ivStatusImg.setImageResource(imgRes == 0 ? R.drawable.icon_empty : imgRes);
        llStatusView.setVisibility(View.VISIBLE);
    }

    protected void hideErrorPage() {
        if (llStatusView != null) llStatusView.setVisibility(View.GONE);
    }

    protected void trackEvent(String eventId) {
        // Reports a custom event to Umeng analytics, with this activity as context.
        MobclickAgent.onEvent(this, eventId);
    }

    protected void jumpToActivity(Class<?> cls) {
        jumpToActivity(cls, null);
    }

    protected void jumpToActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // With a null bundle, the intent is started without extras.
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void jumpToActivity(Intent intent) {
        startActivity(intent);
    }

    protected void jumpToActivityForResult(Class<?> cls, int requestCode) {
        jumpToActivityForResult(cls, requestCode, null);
    }

    protected void jumpToActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * openActivity and sendRequest are other names for the jump and send methods above.
     */
    protected void openActivity(Class<?> cls, Bundle bundle) {
        jumpToActivity(cls, bundle);
    }

    protected void openActivity(Intent intent) {
        jumpToActivity(intent);
    }

    protected void sendHttpRequest(String action, Map<String, String> params) {
        sendHttpRequest(action, params, false);
    }

    protected void sendHttpRequest(String action, Map<String, String> params, boolean showLoading) {
        // Passes a null message, so the dialog shows the default loading text. responseListener
        // hides it whichever callback arrives.
        if (showLoading) showLoading(null);
        HttpRequest.getInstance().send(action, params, responseListener, requestTag);
    }

    protected void sendRequest(String action, Map<String, String> params) {
        sendHttpRequest(action, params);
    }

    /**
     * Empty by default. Subclasses override the outcomes they need and tell replies apart by
     * requestId.
     */
    @Override
    public void onSuccess(JSONObject response, String requestId) {
    }

    @Override
    public void onFaild(JSONObject response, String requestId) {
    }

    @Override
    public void onError(String errMsg, String requestId) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking under TAG (the simple class name) and Umeng session tracking.
        // onPause ends both.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Asks HttpRequest to cancel everything sent under this instance's tag. Then it dismisses
        // the dialog and clears the bindings, all before super.onDestroy.
        HttpRequest.getInstance().cancleAll(requestTag);
        hideLoading();
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }
}
