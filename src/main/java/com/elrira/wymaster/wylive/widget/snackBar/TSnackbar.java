/*
 * Builds a message bar from an inflated SnackbarLayout and attaches it to the nearest
 * CoordinatorLayout, or content FrameLayout, above a given view. show, dispatchDismiss, isShown
 * and the touch pause and resume only pass managerCallback to the SnackbarManager singleton, which
 * identifies this instance there. showView, hide, dispatchShown and onDismissed add, animate and
 * remove the view, and report back to the manager and to the optional Callback. Animation mode 0
 * slides the bar down from the top and pads it for the status bar; any other mode uses the support
 * library's Snackbar animations. Inside a CoordinatorLayout the bar can be swiped away, and
 * holding it pauses its timeout.
 */
package com.elrira.wymaster.wylive.widget.snackBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;

/**
 * 提供一种轻量级的方式向用户显示消息，类似于{@link android.widget.Toast}。
 * 放在{@link CoordinatorLayout}中时可以通过滑动手势将其关闭。
 */
public final class TSnackbar {


    /**
     * The ViewGroup chosen by findSuitableParent; showView adds the bar to it, while onDismissed
     * removes the bar from whatever parent it has at that time.
     */
    private final ViewGroup parent;
    private final Context context;

    /**
     * 主线程上的Handler，消息由SnackbarHandlerCallback处理
     */
    static final Handler handler;
    /**
     * Set only in the constructor, before applyPadding runs, since applyPadding and both animation
     * methods check it for 0.
     */
    private int animationMode = 0;//0代表从上向下的动画 1代表是Android支持库的那种


    /**
     * SnackBar的根布局，显示时添加到parent中
     */
    final SnackbarLayout view;


    /**
     * Passed unchanged to SnackbarManager.show; the manager decides what it means.
     */
    private int duration;
    /**
     * Optional; dispatchShown and onDismissed call it only when it is non-null.
     */
    private Callback callback;

    /**
     * 从传入的View开始一层一层向上找父级View，直到找到CoordinatorLayout为止；
     * 遇到android.R.id.content这个FrameLayout时直接使用它，
     * 否则以最后遇到的FrameLayout作为备选
     */
    private static ViewGroup findSuitableParent(View view) {
        // Because the walk goes upward, each FrameLayout met overwrites this, so the fallback ends
        // up as the outermost FrameLayout that is not the content view.
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {// 直接返回了
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                // The walk stops at the root, whose parent is not a View.
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }


    /**
     * Callback class for {@link TSnackbar} instances.
     */
    public static abstract class Callback {
        /**
         * Called when the given {@link TSnackbar} has been dismissed.
         *
         * @param snackbar The snackbar which has been dismissed.
         * @param event    The event which caused the dismissal.
         */

        public void onDismissed(TSnackbar snackbar, int event) {
        }

        /**
         * Called when the given {@link TSnackbar} is visible.
         *
         * @param snackbar The snackbar which is visible.
         */
        public void onShown(TSnackbar snackbar) {
        }
    }



    static {
        // Built on the main looper, so its SnackbarHandlerCallback runs on the UI thread whichever
        // thread posts to it; one handler is shared by every instance.
        handler = new Handler(Looper.getMainLooper(), new SnackbarHandlerCallback());
    }

    /**
     * 交给SnackbarManager的回调
     */
    final SnackbarManager.ManagerCallback managerCallback = new TSnackbarManagerCallback(this);

    /**
     * Fetched once; isAccessibilityDisabled reads it each time a show or hide decides whether to
     * animate.
     */
    private final AccessibilityManager accessibilityManager;

    private TSnackbar(ViewGroup parent) {
        this.parent = parent;
        context = parent.getContext();
        // Inflating with the parent as root but not attaching gives the view the parent's
        // LayoutParams type, which showView tests for CoordinatorLayout.LayoutParams.
        view = (SnackbarLayout) LayoutInflater.from(context)
                .inflate(R.layout.view_tsnackbar_layout, this.parent, false);
        accessibilityManager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    private TSnackbar(ViewGroup parent, int animationMode) {
        this(parent);
        this.animationMode = animationMode;
        // Mode 0 applies the default top insets at once; other modes never get them, because
        // applyPadding does nothing for them.
        if (animationMode == 0)
            applyPadding(0, 0);
    }

    /**
     * 仅在从上向下的动画模式下生效：设置顶部边距和最小高度，两个参数都小于等于0时使用默认值
     *
     * @param statusBarHeight      状态栏高度
     * @param floatableLayoutHeght 浮动区域高度
     */
    public TSnackbar applyPadding(int statusBarHeight, int floatableLayoutHeght) {
        if (animationMode == 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Defaults are used only when both arguments are at most 0; otherwise each value
                // is taken as given, so 0 and 100 give no top padding and a minimum height of 100.
                if (statusBarHeight <= 0 && floatableLayoutHeght <= 0) {
                    // From KitKat the bar is padded by the status bar height and made that much
                    // taller, so its content starts below the status bar.
                    view.setPadding(0, SnackbarUtils.getStatusBarHeight(context), 0, 0);
                    view.setMinimumHeight(SnackbarUtils.getDefaultHeight(context) + SnackbarUtils.getStatusBarHeight(context));
                } else {
                    // For example, 60 and 100 give a top padding of 60 and a minimum height of
                    // 160.
                    view.setPadding(0, statusBarHeight, 0, 0);
                    view.setMinimumHeight(statusBarHeight + floatableLayoutHeght);
                }
            } else {
                // Before KitKat the status bar height becomes a top margin instead of padding, and
                // the minimum height leaves it out.
                if (statusBarHeight <= 0 && floatableLayoutHeght <= 0) {
                    view.setMinimumHeight(SnackbarUtils.getDefaultHeight(context));
                    SnackbarUtils.setMargins(view, 0, SnackbarUtils.getStatusBarHeight(context), 0, 0);
                } else {
                    view.setMinimumHeight(floatableLayoutHeght);
                    SnackbarUtils.setMargins(view, 0, statusBarHeight, 0, 0);
                }
            }
        return this;
    }

    public static TSnackbar make(View view, CharSequence text,
                                 int duration, int animationMode) {
        // make needs the view to sit inside a CoordinatorLayout or a FrameLayout; otherwise parent
        // is null and the constructor throws NullPointerException at parent.getContext().
        final ViewGroup parent = findSuitableParent(view);
        TSnackbar snackbar = new TSnackbar(parent, animationMode);
        snackbar.setText(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    public TSnackbar setMessageRes(int resId) {
        return this;
    }

    public TSnackbar setMessageResAndInsets(int resId, int statusBarHeight, int floatableLayoutHeght) {
        if (statusBarHeight <= 0 && floatableLayoutHeght <= 0) {
            setMessageRes(resId);
        }
        return this;
    }

    /**
     *
     * 不同类型的视图
     */
    public TSnackbar setType(SnackbarType type) {
        // Any other value, including null, leaves the background unchanged; the colour comes from
        // the type's colour resource.
        if (type == SnackbarType.SUCCESS) {
            setBackground(context.getResources().getColor(SnackbarType.SUCCESS.getColorRes()));
            setMessageResAndInsets(SnackbarType.SUCCESS.getMessageRes(), 0, 0);
        } else if (type == SnackbarType.ERROR) {
            setBackground(context.getResources().getColor(SnackbarType.ERROR.getColorRes()));
            setMessageResAndInsets(SnackbarType.ERROR.getMessageRes(), 0, 0);
        } else if (type == SnackbarType.WARNING) {
            setBackground(context.getResources().getColor(SnackbarType.WARNING.getColorRes()));
            setMessageResAndInsets(SnackbarType.WARNING.getMessageRes(), 0, 0);
        }
        return this;
    }


    public TSnackbar setBackground(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    public TSnackbar setText(CharSequence message) {
        // messageView is bound in SnackbarLayout.onFinishInflate, which has already run by the
        // time the constructor's inflate returns.
        final TextView tv = view.getMessageView();
        tv.setText(message);
        return this;
    }


    /**
     * 消失时间
     */
    public TSnackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public View getView() {
        return view;
    }

    /**
     * 显示TSnackbar
     */
    public void show() {
        // Does not touch the view; it only passes duration and managerCallback to the manager.
        SnackbarManager.getInstance().show(duration, managerCallback);
    }

    /**
     * 通知SnackbarManager关闭
     */
    final void dispatchDismiss(int event) {
        SnackbarManager.getInstance().dismiss(managerCallback, event);
    }

    /**
     * 由SnackbarManager判断当前TSnackbar是否在显示
     */
    public boolean isShown() {
        // Answered by the manager's isShownOrQueued for managerCallback, not by the view's own
        // visibility.
        return SnackbarManager.getInstance().isShownOrQueued(managerCallback);
    }


    final void showView() {
        // The bar is added only once; a later showView while it is attached reuses it.
        if (view.getParent() == null) {
            final ViewGroup.LayoutParams lp = view.getLayoutParams();
            // These LayoutParams occur only when parent is a CoordinatorLayout, so
            // swipe-to-dismiss exists only there.
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                final SwipeBehavior behavior = new SwipeBehavior();
                // Swiping starts fading the bar after 10% of its width and makes it fully clear at
                // 60%; only a start-to-end swipe dismisses it.
                behavior.setStartAlphaSwipeDistance(0.1F);
                behavior.setEndAlphaSwipeDistance(0.6F);
                behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
                // The behavior is then installed with a top margin of -30 pixels, which pulls the
                // bar up by that much.
                behavior.setListener(new DismissListener(this));
                ((CoordinatorLayout.LayoutParams) lp).setBehavior(behavior);
                ((CoordinatorLayout.LayoutParams) lp).setMargins(0, -30, 0, 0);
            }
            parent.addView(view);
        }
        // isLaidOut stays false until the bar has had a layout pass since it was attached, so a
        // freshly added bar waits for its layout listener.
        if (ViewCompat.isLaidOut(view)) {
            animateIn();
        } else {
            view.setOnLayoutChangeListener(new AnimateInOnLayoutListener(this));
        }
        view.setOnAttachStateChangeListener(new SnackbarAttachStateListener(this));
        if (ViewCompat.isLaidOut(view)) {
            if (isAccessibilityDisabled()) {
                // 无障碍服务未开启时播放进入动画，否则直接分发显示事件
                animateIn();
            } else {
                dispatchShown();
            }
        } else {
            // 还未布局，等布局完成后再处理
            view.setOnLayoutChangeListener(new ShowOnLayoutListener(this));
        }
    }

    final void animateIn() {
        Animation animation = null;
        if (animationMode == 0) {
            animation = loadTopInAnimation();
        } else {
            animation = loadSnackbarInAnimation();
        }
        // The interpolator and the 250 ms duration set here replace those in the animation
        // resource.
        animation.setInterpolator(SnackbarAnimationUtils.INTERPOLATOR);
        animation.setDuration(250);
        animation.setAnimationListener(new AnimateInListener(this));
        view.startAnimation(animation);
    }

    private void animateOut(int event) {
        Animation animation = null;
        if (animationMode == 0) {
            animation = loadTopOutAnimation();
        } else {
            animation = loadSnackbarOutAnimation();
        }
        animation.setInterpolator(SnackbarAnimationUtils.INTERPOLATOR);
        animation.setDuration(250);
        animation.setAnimationListener(new AnimateOutListener(this, event));
        view.startAnimation(animation);
    }

    /**
     * 载入TSnackBar顶部进入动画
     */
    private Animation loadTopInAnimation() {
        return AnimationUtils.loadAnimation(view.getContext(), R.anim.top_in);
    }

    /**
     * 载入Android自带 SnackBar的view进入动画
     */
    private Animation loadSnackbarInAnimation() {
        return AnimationUtils.loadAnimation(view.getContext(), R.anim.design_snackbar_in);
    }

    /**
     * 载入TSnackBar顶部退出动画
     */
    private Animation loadTopOutAnimation() {
        return AnimationUtils.loadAnimation(view.getContext(), R.anim.top_out);
    }

    /**
     * 载入Android自带 SnackBar的view消失的动画
     */
    private Animation loadSnackbarOutAnimation() {
        return AnimationUtils.loadAnimation(view.getContext(), R.anim.design_snackbar_out);
    }

    final void hide(int event) {
        // The exit animation plays only when accessibility services are off and the bar is
        // visible; otherwise the bar is dismissed at once with no animation.
        if (isAccessibilityDisabled() && view.getVisibility() == View.VISIBLE) {
            animateOut(event);
        } else {
            onDismissed(event);
        }
    }

    final void dispatchShown() {
        // The manager is told before the user callback runs.
        SnackbarManager.getInstance().onShown(managerCallback);
        if (callback != null) {
            callback.onShown(this);
        }
    }

    final void onDismissed(int event) {
        // The manager and the callback are told first, while the view is still attached. The view
        // is then removed from its current parent, which need not be the original one, and nothing
        // is removed if it has none.
        SnackbarManager.getInstance().onDismissed(managerCallback);
        if (callback != null) {
            callback.onDismissed(this, event);
        }
        // Now remove the view from our parent (if we have one)
        final ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }


    final boolean isAccessibilityDisabled() {
        // AccessibilityManager.isEnabled is true when any accessibility service is on, so this
        // returns true only when none are.
        return !accessibilityManager.isEnabled();
    }

    final class SwipeBehavior extends SwipeDismissBehavior<SnackbarLayout> {
        @Override
        public boolean canSwipeDismissView(View child) {
            // Only the bar itself can be swiped away.
            return child instanceof SnackbarLayout;
        }

        /**
         * 按下时暂停计时，抬起或取消时恢复计时
         */
        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, SnackbarLayout child,
                         MotionEvent event) {
            // Only touches inside the bar's bounds pause or resume the manager's timeout, so
            // holding the bar keeps it from timing out; every event still reaches the base swipe
            // handling.
            if (parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        SnackbarManager.getInstance().pauseTimeout(managerCallback);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        SnackbarManager.getInstance().resumeTimeout(managerCallback);
                        break;
                    default:

                        break;
                }
            }
            return super.onInterceptTouchEvent(parent, child, event);
        }
    }

    /**
     * TSnackbar的根布局
     */
    public static class SnackbarLayout extends LinearLayout {
        private TextView messageView;//消息TextView
        private Button actionView;
        private int maxWidth;//最大宽度
        private int maxInlineActionWidth;//按钮与文字同行显示时按钮的最大宽度
        private LayoutChangeListener layoutChangeListener;
        private AttachStateListener attachStateListener;

        public SnackbarLayout(Context context) {
            this(context, null);
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Attributes are read by index in the SnackbarLayout styleable: 0 is the maximum
            // width, 1 the elevation and 2 the maximum inline action width; -1 means no limit.
            final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SnackbarLayout);
            maxWidth = array.getDimensionPixelSize(0, -1);
            maxInlineActionWidth = array.getDimensionPixelSize(2, -1);
            // Elevation is set only when the attribute is given; otherwise the default elevation
            // stays.
            if (array.hasValue(1)) {
                ViewCompat.setElevation(this, array.getDimensionPixelSize(1, 0));
            }
            // The TypedArray must be recycled once it has been read.
            array.recycle();
            // Clickable, so touches on the bar are not passed through to the views under it.
            setClickable(true);
            LayoutInflater.from(context).inflate(R.layout.view_tsnackbar_layout_include, this);
            // Polite live region: accessibility services announce text changes without
            // interrupting current speech.
            ViewCompat.setAccessibilityLiveRegion(this, ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE);

            ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        /**
         * 绑定消息文字和按钮
         */
        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
            // Both children come from view_tsnackbar_layout_include, which the constructor
            // inflates into this layout.
            messageView = (TextView) findViewById(R.id.snackbar_text);
            actionView = (Button) findViewById(R.id.snackbar_action);
        }

        TextView getMessageView() {
            return messageView;
        }

        Button getActionView() {
            return actionView;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // 默认值为-1，超过最大宽度时按最大宽度重新测量
            if (maxWidth > 0 && getMeasuredWidth() > maxWidth) {
                // For example, with maxWidth 600 and a first measured width of 720, the bar is
                // measured again at exactly 600; this new spec is also used by the final
                // re-measure below.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            final int multiLineVPadding = getResources().getDimensionPixelSize(
                    R.dimen.design_snackbar_padding_vertical_2lines);
            final int singleLineVPadding = getResources().getDimensionPixelSize(
                    R.dimen.design_snackbar_padding_vertical);
            // Read after super.onMeasure, which has given the TextView a layout for the current
            // width.
            final boolean isMultiLine = messageView.getLayout().getLineCount() > 1;
            boolean remeasure = false;//是否需要重新绘制
            // A wrapped message with an action wider than maxInlineActionWidth stacks the action
            // under the text, and the bottom padding is cut by the single-line padding: paddings
            // of 24 and 14 would give top 24 and bottom 10.
            if (isMultiLine && maxInlineActionWidth > 0
                    && actionView.getMeasuredWidth() > maxInlineActionWidth) {
                if (updateLayout(VERTICAL, multiLineVPadding,
                        multiLineVPadding - singleLineVPadding)) {
                    remeasure = true;
                }
            } else {
                // Otherwise the row stays horizontal with equal top and bottom padding, multi-line
                // or single-line to match the text.
                final int messagePadding = isMultiLine ? multiLineVPadding : singleLineVPadding;
                if (updateLayout(HORIZONTAL, messagePadding, messagePadding)) {
                    remeasure = true;
                }
            }
            // A third measure runs only if the orientation or the padding changed, since both
            // change the children's sizes.
            if (remeasure) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // The listener fires only when size or position changed, not on every layout pass.
            if (changed && layoutChangeListener != null) {
                layoutChangeListener.onLayoutChange(this, l, t, r, b);
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // AttachStateListener is this class's own single-slot interface, separate from View's
            // attach listeners.
            if (attachStateListener != null) {
                attachStateListener.onViewAttachedToWindow(this);
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (attachStateListener != null) {
                attachStateListener.onViewDetachedFromWindow(this);
            }
        }

        void setOnLayoutChangeListener(LayoutChangeListener listener) {
            layoutChangeListener = listener;
        }

        void setOnAttachStateChangeListener(AttachStateListener listener) {
            attachStateListener = listener;
        }

        /**
         * Returns true only if something changed, so a repeat call with the same values lets
         * onMeasure skip the extra measure.
         */
        private boolean updateLayout(int newOrientation, int newTopPadding, int newBottomPadding) {
            boolean changed = false;
            // Orientation修改的时候Layout重绘的状态
            if (newOrientation != getOrientation()) {
                setOrientation(newOrientation);
                changed = true;
            }
            // 当View的顶部的边距或者是底部的边距修改的时候
            if (messageView.getPaddingTop() != newTopPadding
                    || messageView.getPaddingBottom() != newBottomPadding) {
                applyPaddingTopBottom(messageView, newTopPadding, newBottomPadding);
                changed = true;
            }

            return changed;
        }

        /**
         * 修改上下内边距，左右内边距保持不变
         */
        private static void applyPaddingTopBottom(View view, int paddingTop, int paddingBottom) {
            // Relative padding keeps start and end, so right-to-left layouts keep their side
            // paddings; otherwise left and right are kept.
            if (ViewCompat.isPaddingRelative(view)) {
                ViewCompat.setPaddingRelative(view, ViewCompat.getPaddingStart(view), paddingTop, ViewCompat.getPaddingEnd(view),
                        paddingBottom);
            } else {
                view.setPadding(view.getPaddingLeft(), paddingTop,
                        view.getPaddingRight(), paddingBottom);
            }
        }

        /**
         * 布局变化的监听
         */
        interface LayoutChangeListener {
            void onLayoutChange(View view, int left, int top, int right, int bottom);
        }

        /**
         * View附着到窗口或从窗口移除的监听
         */
        interface AttachStateListener {
            void onViewAttachedToWindow(View v);

            void onViewDetachedFromWindow(View v);
        }
    }


}
