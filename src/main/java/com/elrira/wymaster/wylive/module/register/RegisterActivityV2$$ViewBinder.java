/*
 * Connects RegisterActivityV2 to its layout. bind builds a ViewBinderHolder, and its constructor
 * looks up each view by id through the Finder and stores it in the matching field on the activity.
 * For eight of those views it also attaches a click listener, and every listener ends in the
 * activity's single onClikc, which tells the views apart by id. The superclass holder's
 * constructor runs before any lookup here. All lookups are required, so the layout must already
 * hold every id when binding runs.
 */
package com.elrira.wymaster.wylive.module.register;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity$$ViewBinder;

/**
 * The holder is the returned Unbinder, and all lookups and listener setup happen inside its
 * constructor before bind returns.
 */
public class RegisterActivityV2$$ViewBinder<T extends RegisterActivityV2> extends BaseAppCompatActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new RegisterActivityV2$$ViewBinder.ViewBinderHolder(target, finder, source);
    }

    /**
     * Generic over the activity type, so the same holder serves RegisterActivityV2 and any
     * subclass of it.
     */
    protected static class ViewBinderHolder<T extends RegisterActivityV2> extends BaseAppCompatActivity$$ViewBinder.BaseFieldBinder<T> {
        /**
         * Each of these eight fields keeps a view that received a click listener. tvEnterView is
         * the only one with no matching field on the activity.
         */
        private View btnSmsCodeView;
        private View tvResendView;
        private View codeNextView;
        private View cleanView;
        private View imgChooseHeadView;
        private View btnFinishView;
        private View llProtocolView;
        private View tvEnterView;

        /**
         * The order here follows the fields. Any missing id stops binding at that point, leaving
         * the later activity fields unset.
         */
        protected ViewBinderHolder(T target, Finder finder, Object source) {
            super(target, finder, source);
            View view;
            // findRequiredView throws an exception quoting the description string when the id is
            // not in the layout. castView then fits the view to the declared field type, here a
            // Button.
            view = finder.findRequiredView(source, R.id.btnSmsCode, "field 'btnSmsCode' and method 'onClikc'");
            target.btnSmsCode = finder.castView(view, R.id.btnSmsCode, "field 'btnSmsCode'");
            btnSmsCodeView = view;
            btnSmsCodeView.setOnClickListener(new SmsCodeClickListener(this, target));
            // findRequiredViewAsType does lookup and type check in one call. It is used for fields
            // that get no listener.
            target.etMobile = finder.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
            target.etPassword = finder.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
            target.llpart1 = finder.findRequiredViewAsType(source, R.id.llpart1, "field 'llpart1'", LinearLayout.class);
            target.llpart2 = finder.findRequiredViewAsType(source, R.id.llpart2, "field 'llpart2'", LinearLayout.class);
            target.llpart3 = finder.findRequiredViewAsType(source, R.id.llpart3, "field 'llpart3'", LinearLayout.class);
            target.tvCodePhone = finder.findRequiredViewAsType(source, R.id.tvCodePhone, "field 'tvCodePhone'", TextView.class);
            // The layout id is tvResend while the activity field is tvResnd. The description
            // strings follow the field name.
            view = finder.findRequiredView(source, R.id.tvResend, "field 'tvResnd' and method 'onClikc'");
            target.tvResnd = finder.castView(view, R.id.tvResend, "field 'tvResnd'");
            tvResendView = view;
            tvResendView.setOnClickListener(new ResendClickListener(this, target));
            view = finder.findRequiredView(source, R.id.codeNext, "field 'codeNext' and method 'onClikc'");
            target.codeNext = finder.castView(view, R.id.codeNext, "field 'codeNext'");
            codeNextView = view;
            codeNextView.setOnClickListener(new CodeNextClickListener(this, target));
            target.etSmsCode = finder.findRequiredViewAsType(source, R.id.etSmsCode, "field 'etSmsCode'", EditText.class);
            // The view with id clean is stored in the field imgClean.
            view = finder.findRequiredView(source, R.id.clean, "field 'imgClean' and method 'onClikc'");
            target.imgClean = finder.castView(view, R.id.clean, "field 'imgClean'");
            cleanView = view;
            cleanView.setOnClickListener(new CleanClickListener(this, target));
            target.rgSex = finder.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
            target.rbSexMale = finder.findRequiredViewAsType(source, R.id.rb_sex_male, "field 'rbSexMale'", RadioButton.class);
            target.rbSexFamale = finder.findRequiredViewAsType(source, R.id.rb_sex_famale, "field 'rbSexFamale'", RadioButton.class);
            view = finder.findRequiredView(source, R.id.imgChooseHead, "field 'imgChooseHead' and method 'onClikc'");
            target.imgChooseHead = finder.castView(view, R.id.imgChooseHead, "field 'imgChooseHead'");
            imgChooseHeadView = view;
            imgChooseHeadView.setOnClickListener(new ChooseHeadClickListener(this, target));
            view = finder.findRequiredView(source, R.id.btnFinish, "field 'btnFinish' and method 'onClikc'");
            target.btnFinish = finder.castView(view, R.id.btnFinish, "field 'btnFinish'");
            btnFinishView = view;
            btnFinishView.setOnClickListener(new FinishClickListener(this, target));
            target.etNickname = finder.findRequiredViewAsType(source, R.id.etNickname, "field 'etNickname'", EditText.class);
            view = finder.findRequiredView(source, R.id.llProtocol, "field 'llProtocol' and method 'onClikc'");
            target.llProtocol = finder.castView(view, R.id.llProtocol, "field 'llProtocol'");
            llProtocolView = view;
            llProtocolView.setOnClickListener(new ProtocolClickListener(this, target));
            target.llParent = finder.findRequiredViewAsType(source, R.id.llParent, "field 'llParent'", LinearLayout.class);
            // tvEnter is looked up only to attach its listener; the activity has no field for it.
            view = finder.findRequiredView(source, R.id.tvEnter, "method 'onClikc'");
            tvEnterView = view;
            tvEnterView.setOnClickListener(new EnterClickListener(this, target));
        }
    }

    /** Hands a click on one of the bound views to target.onClikc. */
    static class ClickListener extends DebouncingOnClickListener {
        private final RegisterActivityV2 target;

        /**
         * The holder argument is not kept; only the target is needed to forward clicks.
         */
        ClickListener(ViewBinderHolder<?> holder, RegisterActivityV2 target) {
            this.target = target;
        }

        /**
         * DebouncingOnClickListener calls this only for clicks it lets through, so rapid repeat
         * clicks are filtered before reaching onClikc.
         */
        @Override
        public void doClick(View v) {
            target.onClikc(v);
        }
    }

    /**
     * None of these subclasses adds behaviour. Each only names the view it was made for, and all
     * forward to onClikc through ClickListener.doClick.
     */
    static class SmsCodeClickListener extends ClickListener {
        SmsCodeClickListener(ViewBinderHolder<?> holder, RegisterActivityV2 target) {
            super(holder, target);
        }
    }

    static class ResendClickListener extends ClickListener {
        ResendClickListener(ViewBinderHolder<?> holder, RegisterActivityV2 target) {
            super(holder, target);
        }
    }

    static class CodeNextClickListener extends ClickListener {
        CodeNextClickListener(ViewBinderHolder<?> holder, RegisterActivityV2 target) {
            super(holder, target);
        }
    }

    static class CleanClickListener extends ClickListener {
        CleanClickListener(ViewBinderHolder<?> holder, RegisterActivityV2 target) {
            super(holder, target);
        }
    }

    static class ChooseHeadClickListener extends ClickListener {
        ChooseHeadClickListener(ViewBinderHolder<?> holder, RegisterActivityV2 target) {
            super(holder, target);
        }
    }

    static class FinishClickListener extends ClickListener {
        FinishClickListener(ViewBinderHolder<?> holder, RegisterActivityV2 target) {
            super(holder, target);
        }
    }

    static class ProtocolClickListener extends ClickListener {
        ProtocolClickListener(ViewBinderHolder<?> holder, RegisterActivityV2 target) {
            super(holder, target);
        }
    }

    static class EnterClickListener extends ClickListener {
        EnterClickListener(ViewBinderHolder<?> holder, RegisterActivityV2 target) {
            super(holder, target);
        }
    }
}
