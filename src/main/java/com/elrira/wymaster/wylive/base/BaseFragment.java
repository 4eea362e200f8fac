/*
 * Base class for the app's fragments. It mirrors BaseAppCompatActivity but follows the view's
 * lifecycle rather than the fragment's. onCreateView builds and binds the view, onViewCreated then
 * calls initViews, and onDestroyView cancels requests, hides the loading dialog and unbinds.
 * Because of this, one fragment instance can go through several view cycles. The layout-holder
 * cache and the loading-dialog builder come from BaseAppCompatActivity.
 */
package com.elrira.wymaster.wylive.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.http.HttpRequest;
import com.elrira.wymaster.wylive.http.ResponseListener;
import com.layout.holder.LayoutHolder;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.Map;

/**
 * The view comes from @LayoutId, else from the class's X$$LayoutHolder, and is bound by its
 * X$$ViewBinder. The status view shows type 1 (nothing found) or 2 (network failure). Requests
 * answer through onSuccess / onFaild / onError while the view exists.
 */
public abstract class BaseFragment extends Fragment implements ResponseListener {
    protected String TAG = getClass().getSimpleName();
    /**
     * mActivity and activity hold the same Activity, and both are set in onAttach. context holds
     * the Context passed to onAttach.
     */
    protected Activity mActivity;
    protected Activity activity;
    protected Context context;
    protected TextView tvToolbarTitle;
    protected View llStatusView;
    protected ImageView ivStatusImg;
    protected TextView tvStatusMsg;

    private LayoutHolder<Object> layoutHolder;
    private Unbinder unbinder;
    private Dialog loadingDialog;
    /**
     * Per-instance tag for requests, as in the activity base class. onDestroyView cancels requests
     * by it.
     */
    private final String requestTag = getClass().getName() + "@" + System.identityHashCode(this);
    /**
     * Hides the loading dialog before forwarding each reply to the overridable callbacks.
     */
    private final ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onError(String errMsg, String requestId) {
            hideLoading();
            BaseFragment.this.onError(errMsg, requestId);
        }

        @Override
        public void onSuccess(JSONObject response, String requestId) {
            hideLoading();
            BaseFragment.this.onSuccess(response, requestId);
        }

        @Override
        public void onFaild(JSONObject response, String requestId) {
            hideLoading();
            BaseFragment.this.onFaild(response, requestId);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Uses getActivity rather than the context argument. Both fields end up referring to the
        // same object.
        mActivity = activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        LayoutId layoutId = getClass().getAnnotation(LayoutId.class);
        if (layoutId != null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            view = inflater.inflate(layoutId.value(), container, false);
        } else if ((layoutHolder = BaseAppCompatActivity.findLayoutHolder(getClass())) != null) {
            // Here the holder builds the view before it is bound, which is the reverse of the
            // activity's order.
            view = layoutHolder.getView(this, container);
            layoutHolder.bind(this);
        } else {
            // With no layout source, the default Fragment view is returned, nothing is bound and
            // unbinder stays null.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // Binds against the new view, so the base fields come from this view cycle.
        unbinder = ButterKnife.bind(this, view);
        // The toolbar title comes only from the holder. A @LayoutId fragment sets it with
        // setToolbarTitle.
        if (layoutHolder != null && tvToolbarTitle != null) layoutHolder.setTitle(tvToolbarTitle);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs after onCreateView has returned, so the bound fields are already set.
        initViews(view, savedInstanceState);
    }

    protected void initViews(View view, Bundle savedInstanceState) {
    }

    protected void setToolbarTitle(String title) {
        if (tvToolbarTitle != null) tvToolbarTitle.setText(title);
    }

    protected void showToast(String msg) {
        // Uses mActivity, which stays null until onAttach has run.
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    protected void showLoading(String msg) {
        // Reuses the activity base class's dialog builder, but with this fragment's own dialog
        // field.
        loadingDialog = BaseAppCompatActivity.showLoading(mActivity, loadingDialog, msg);
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    protected void showErrorPage(String msg, int imgRes) {
        // Layouts without a status view ignore this method and every status helper that calls it.
        if (llStatusView == null) return;
        tvStatusMsg.setText(msg);
        ivStatusImg.setImageResource(imgRes == 0 ? R.drawable.icon_empty : imgRes);
        llStatusView.setVisibility(View.VISIBLE);
    }

    /**
     * type 1: nothing found; type 2: the request failed.
     */
    protected void showErrorPage(int type) {
        // Only 2 means a network error. Any other value, for example 0 or 3, shows the empty
        // state.
        if (type == 2) {
            showErrorPage(getString(R.string.status_net_error), R.drawable.icon_net_error);
        } else {
            showErrorPage(getString(R.string.status_empty), R.drawable.icon_empty);
        }
    }

    protected void hideErrorPage() {
        if (llStatusView != null) llStatusView.setVisibility(View.GONE);
    }

    /**
     * showEmptyView and showStatusView, with their hide counterparts, are other names for
     * showErrorPage(int) and hideErrorPage.
     */
    protected void showEmptyView(int type) {
        showErrorPage(type);
    }

    protected void hideEmptyView() {
        hideErrorPage();
    }

    protected void showStatusView(int type) {
        showErrorPage(type);
    }

    protected void hideStatusView() {
        hideErrorPage();
    }

    protected void trackEvent(String eventId) {
        // Sends a custom event to Umeng, with the host activity as context.
        MobclickAgent.onEvent(mActivity, eventId);
    }

    protected void jumpToActivity(Class<?> cls) {
        jumpToActivity(cls, null);
    }

    protected void jumpToActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) intent.putExtras(bundle);
        // With a null bundle, no extras are added.
        startActivity(intent);
    }

    protected void jumpToActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * The result comes back to this fragment's onActivityResult.
     */
    protected void jumpToActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    protected void openActivity(Class<?> cls) {
        jumpToActivity(cls);
    }

    /**
     * sendRequest and sendActionRequest are other names for these methods. Passing true for
     * showLoading shows the default loading text until a reply arrives.
     */
    protected void sendHttpRequest(String action, Map<String, String> params) {
        sendHttpRequest(action, params, false);
    }

    protected void sendHttpRequest(String action, Map<String, String> params, boolean showLoading) {
        if (showLoading) showLoading(null);
        HttpRequest.getInstance().send(action, params, responseListener, requestTag);
    }

    protected void sendRequest(String action, Map<String, String> params) {
        sendHttpRequest(action, params);
    }

    protected void sendRequest(String action, Map<String, String> params, boolean showLoading) {
        sendHttpRequest(action, params, showLoading);
    }

    protected void sendActionRequest(String action, Map<String, String> params) {
        sendHttpRequest(action, params);
    }

    /**
     * Empty by default. Subclasses override what they need and tell replies apart by requestId.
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
    public void onResume() {
        super.onResume();
        // Only page tracking happens here. Unlike the activity base class, there is no
        // MobclickAgent.onResume call.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroyView() {
        // Tied to the view, not the fragment. Requests are cancelled and the dialog hidden
        // whenever the view goes, even if the fragment itself remains.
        HttpRequest.getInstance().cancleAll(requestTag);
        hideLoading();
        if (unbinder != null) unbinder.unbind();
        // Cleared so that a later onDestroyView without a new bind does not unbind twice, which
        // would throw.
        unbinder = null;
        super.onDestroyView();
    }
}
