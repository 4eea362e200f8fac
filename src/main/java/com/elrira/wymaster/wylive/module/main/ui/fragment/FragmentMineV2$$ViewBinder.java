/*
 * Wires FragmentMineV2's views and clicks for ButterKnife. bind creates a MineBinding whose
 * constructor, after the base binding, looks up each view in source, stores it in the fragment's
 * fields or in its own, and attaches a click listener wherever the fragment handles clicks. All
 * twelve listeners are MineClickListener subclasses that forward to FragmentMineV2.onClick. Adding
 * an entry therefore needs a layout id, a lookup and listener here, and a case in that switch.
 */
package com.elrira.wymaster.wylive.module.main.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment$$ViewBinder;
import com.elrira.wymaster.wylive.widget.CircleImageView;

public class FragmentMineV2$$ViewBinder<T extends FragmentMineV2> extends BaseFragment$$ViewBinder<T> {

    @Override
    public Unbinder bind(butterknife.internal.Finder finder, final T target, Object source) {
        // Each call builds a new MineBinding, which does every lookup and listener assignment in
        // its constructor; that binding is the returned Unbinder.
        return new MineBinding<>(target, finder, source);
    }

    /**
     * Holds each clickable view found during binding, next to the view fields it writes on the
     * target.
     */
    protected static class MineBinding<T extends FragmentMineV2> extends BaseBinding<T> {
        private View unLoginView;
        private View loginView;
        private View liveRoomView;
        private View myZoneView;
        private View myMsgView;
        private View myGiftView;
        private View myVideoView;
        private View upgradeView;
        private View attentionView;
        private View historyView;
        private View aboutView;
        private View rechargeView;

        protected MineBinding(final T target, butterknife.internal.Finder finder, Object source) {
            // The base binding is set up before any of this fragment's own views are looked up.
            super(target, finder, source);
            View view;
            // findRequiredView throws when the id is not found in source; the description string
            // only names the field and method in that error.
            view = finder.findRequiredView(source, R.id.llUnLogin, "field 'llUnLogin' and method 'onClick'");
            // castView converts the found view to the type of the target field, here LinearLayout,
            // and names the field if the cast fails.
            target.llUnLogin = finder.castView(view, R.id.llUnLogin, "field 'llUnLogin'");
            unLoginView = view;
            view.setOnClickListener(new MineUnLoginClickListener(this, target));
            view = finder.findRequiredView(source, R.id.llLogin, "field 'llLogin' and method 'onClick'");
            target.llLogin = finder.castView(view, R.id.llLogin, "field 'llLogin'");
            loginView = view;
            view.setOnClickListener(new MineLoginClickListener(this, target));
            // These five are display-only: each is found and cast in one call, and none gets a
            // listener.
            target.imgHead = finder.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", CircleImageView.class);
            target.tvNickName = finder.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
            target.imgAuthority = finder.findRequiredViewAsType(source, R.id.imgAuthority, "field 'imgAuthority'", ImageView.class);
            target.tvYubiCount = finder.findRequiredViewAsType(source, R.id.tvYubiCount, "field 'tvYubiCount'", TextView.class);
            target.tvYuerCount = finder.findRequiredViewAsType(source, R.id.tvYuerCount, "field 'tvYuerCount'", TextView.class);
            view = finder.findRequiredView(source, R.id.llMyliveroom, "field 'llMyLiveroom' and method 'onClick'");
            target.llMyLiveroom = finder.castView(view, R.id.llMyliveroom, "field 'llMyLiveroom'");
            liveRoomView = view;
            view.setOnClickListener(new MineLiveRoomClickListener(this, target));
            // rl_toolbar is an optional lookup, so rlToolbar stays null when the layout lacks it,
            // instead of the exception the required lookups raise.
            target.rlToolbar = finder.findOptionalViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
            // From here on, views get a click listener but no field on the target; only this
            // binding keeps a reference.
            view = finder.findRequiredView(source, R.id.tvMyZone, "method 'onClick'");
            myZoneView = view;
            view.setOnClickListener(new MineZoneClickListener(this, target));
            view = finder.findRequiredView(source, R.id.tvMyMsg, "method 'onClick'");
            myMsgView = view;
            view.setOnClickListener(new MineMsgClickListener(this, target));
            view = finder.findRequiredView(source, R.id.tvMyGift, "method 'onClick'");
            myGiftView = view;
            view.setOnClickListener(new MineGiftClickListener(this, target));
            view = finder.findRequiredView(source, R.id.tvMyVideo, "method 'onClick'");
            myVideoView = view;
            view.setOnClickListener(new MineVideoClickListener(this, target));
            view = finder.findRequiredView(source, R.id.lltobeup, "method 'onClick'");
            upgradeView = view;
            view.setOnClickListener(new MineToBeUpClickListener(this, target));
            view = finder.findRequiredView(source, R.id.llAttention, "method 'onClick'");
            attentionView = view;
            view.setOnClickListener(new MineAttentionClickListener(this, target));
            view = finder.findRequiredView(source, R.id.llHistory, "method 'onClick'");
            historyView = view;
            view.setOnClickListener(new MineHistoryClickListener(this, target));
            view = finder.findRequiredView(source, R.id.llAbout, "method 'onClick'");
            aboutView = view;
            view.setOnClickListener(new MineAboutClickListener(this, target));
            view = finder.findRequiredView(source, R.id.tvRecharge, "method 'onClick'");
            rechargeView = view;
            view.setOnClickListener(new MineRechargeClickListener(this, target));
        }
    }

    /** Hands a click on one of the tab's entries to FragmentMineV2.onClick. */
    static class MineClickListener extends DebouncingOnClickListener {
        private final FragmentMineV2 target;

        MineClickListener(FragmentMineV2 target) {
            this.target = target;
        }

        /**
         * ButterKnife's debouncing disables every such listener until a re-enable is posted to the
         * main thread, so two entries tapped in the same frame open only one screen.
         */
        @Override
        public void doClick(View v) {
            target.onClick(v);
        }
    }

    /**
     * The subclasses differ only in name; each forwards to the same onClick, which picks the
     * action by the clicked view's id.
     */
    static class MineUnLoginClickListener extends MineClickListener {
        MineUnLoginClickListener(MineBinding<?> binding, FragmentMineV2 target) {
            super(target);
        }
    }

    static class MineLoginClickListener extends MineClickListener {
        MineLoginClickListener(MineBinding<?> binding, FragmentMineV2 target) {
            super(target);
        }
    }

    static class MineLiveRoomClickListener extends MineClickListener {
        MineLiveRoomClickListener(MineBinding<?> binding, FragmentMineV2 target) {
            super(target);
        }
    }

    static class MineZoneClickListener extends MineClickListener {
        MineZoneClickListener(MineBinding<?> binding, FragmentMineV2 target) {
            super(target);
        }
    }

    static class MineMsgClickListener extends MineClickListener {
        MineMsgClickListener(MineBinding<?> binding, FragmentMineV2 target) {
            super(target);
        }
    }

    static class MineGiftClickListener extends MineClickListener {
        MineGiftClickListener(MineBinding<?> binding, FragmentMineV2 target) {
            super(target);
        }
    }

    static class MineVideoClickListener extends MineClickListener {
        MineVideoClickListener(MineBinding<?> binding, FragmentMineV2 target) {
            super(target);
        }
    }

    static class MineToBeUpClickListener extends MineClickListener {
        MineToBeUpClickListener(MineBinding<?> binding, FragmentMineV2 target) {
            super(target);
        }
    }

    static class MineAttentionClickListener extends MineClickListener {
        MineAttentionClickListener(MineBinding<?> binding, FragmentMineV2 target) {
            super(target);
        }
    }

    static class MineHistoryClickListener extends MineClickListener {
        MineHistoryClickListener(MineBinding<?> binding, FragmentMineV2 target) {
            super(target);
        }
    }

    static class MineAboutClickListener extends MineClickListener {
        MineAboutClickListener(MineBinding<?> binding, FragmentMineV2 target) {
            super(target);
        }
    }

    static class MineRechargeClickListener extends MineClickListener {
        MineRechargeClickListener(MineBinding<?> binding, FragmentMineV2 target) {
            super(target);
        }
    }
}
