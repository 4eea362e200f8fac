/*
 * Binds ResetPasswordActivity's views and click handling. The base binder's field binding runs
 * first through super, then each view is looked up by id and stored on the activity. Six views
 * also get a click listener that forwards to the activity's single onClick method, which tells
 * them apart by id. Every lookup is required, so a layout missing any of these ids fails during
 * binding rather than later.
 */
package com.elrira.wymaster.wylive.module.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> extends BaseAppCompatActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ActivityBinding<>(target, finder, source);
    }

    /**
     * Extends the base activity binding, so the activity's inherited fields are filled before the
     * ones declared on ResetPasswordActivity.
     */
    protected static class ActivityBinding<T extends ResetPasswordActivity> extends BaseAppCompatActivity$$ViewBinder.BaseFieldBinder<T> {
        protected ActivityBinding(final T target, Finder finder, Object source) {
            super(target, finder, source);
            View view;
            // The view is kept in a local because it is needed both for the typed field and for
            // attaching the click listener; the description string is used only for the error
            // message when the id is missing.
            view = finder.findRequiredView(source, R.id.btnSmsCode, "field 'btnSmsCode' and method 'onClick'");
            target.btnSmsCode = finder.castView(view, R.id.btnSmsCode, "field 'btnSmsCode'");
            // Keeps a reference to each view that received a listener, one field per clickable
            // view.
            smsCodeClickView = view;
            // DebouncingOnClickListener drops a click that follows another one before the main
            // thread has re-enabled clicks, then hands the view to onClick, where its id selects
            // the action.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.codeNext, "field 'codeNext' and method 'onClick'");
            target.codeNext = finder.castView(view, R.id.codeNext, "field 'codeNext'");
            codeNextClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.btnFinish, "field 'btnFinish' and method 'onClick'");
            target.btnFinish = finder.castView(view, R.id.btnFinish, "field 'btnFinish'");
            finishClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            target.imgPart = finder.findRequiredViewAsType(source, R.id.img_part, "field 'imgPart'", ImageView.class);
            target.llpart1 = finder.findRequiredViewAsType(source, R.id.llpart1, "field 'llpart1'", LinearLayout.class);
            target.llpart2 = finder.findRequiredViewAsType(source, R.id.llpart2, "field 'llpart2'", LinearLayout.class);
            target.llpart3 = finder.findRequiredViewAsType(source, R.id.llpart3, "field 'llpart3'", LinearLayout.class);
            target.etMobile = finder.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
            target.etSmsCode = finder.findRequiredViewAsType(source, R.id.etSmsCode, "field 'etSmsCode'", EditText.class);
            target.etPassword = finder.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
            // The clean id is bound to the field imgClean; onClick uses the same id to clear the
            // mobile field.
            view = finder.findRequiredView(source, R.id.clean, "field 'imgClean' and method 'onClick'");
            target.imgClean = finder.castView(view, R.id.clean, "field 'imgClean'");
            cleanClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            // The tvResend id lands in the field tvResnd, so an edit must keep the id, the
            // description and the assigned field consistent with each other.
            view = finder.findRequiredView(source, R.id.tvResend, "field 'tvResnd' and method 'onClick'");
            target.tvResnd = finder.castView(view, R.id.tvResend, "field 'tvResnd'");
            resendClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            target.tvCodePhone = finder.findRequiredViewAsType(source, R.id.tvCodePhone, "field 'tvCodePhone'", TextView.class);
            target.rlMobile = finder.findRequiredViewAsType(source, R.id.rlMobile, "field 'rlMobile'", RelativeLayout.class);
            target.llSmsCode = finder.findRequiredViewAsType(source, R.id.llSmsCode, "field 'llSmsCode'", LinearLayout.class);
            target.llPassword = finder.findRequiredViewAsType(source, R.id.llPassword, "field 'llPassword'", LinearLayout.class);
            // The protocol row is a LinearLayout but is clickable too; its click opens the
            // agreement page.
            view = finder.findRequiredView(source, R.id.llProtocol, "field 'llProtocol' and method 'onClick'");
            target.llProtocol = finder.castView(view, R.id.llProtocol, "field 'llProtocol'");
            protocolClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            // llParent is the container in which error tips are shown.
            target.llParent = finder.findRequiredViewAsType(source, R.id.llParent, "field 'llParent'", LinearLayout.class);
        }

        private View smsCodeClickView;
        private View resendClickView;
        private View codeNextClickView;
        private View finishClickView;
        private View protocolClickView;
        private View cleanClickView;
    }
}
