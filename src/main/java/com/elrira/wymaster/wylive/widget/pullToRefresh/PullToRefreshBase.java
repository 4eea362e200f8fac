/*
 * Lays out the header, the view from createRefreshableView and the footer vertically; the header
 * and footer start at height zero, and a pull opens one by resizing it. Touches pass through
 * checkDrag from both onInterceptTouchEvent and onTouchEvent, so a drag that starts over a child
 * is taken from it. onTouchEvent then sizes the pulled end and calls startRefresh on release. The
 * refreshing flag blocks new drags until onRefreshComplete closes both ends.
 */
package com.elrira.wymaster.wylive.widget.pullToRefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;

/**
 * A scrolling view T between a header and a footer. Pulling T down at its top (or up at its end)
 * drags the header (footer) open; let go past its full height and, if the device is online, the
 * refresh starts: the header stays open and the listener's onPullDownToRefresh (onPullUpToRefresh)
 * runs, until {@link #onRefreshComplete()}. Every refresh first tells the listener whether there is
 * a network; without one the header springs back.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /** Pulled distance per finger distance. */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int touchSlop;
    /**
     * 60dp in pixels. It is both the pull that arms a refresh and the height the open end keeps
     * while refreshing.
     */
    private final int refreshHeight;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    /**
     * Y of the last ACTION_DOWN. The drag test and the pulled distance both measure from it, so
     * the slop is part of the pull.
     */
    private float initialY;
    private boolean dragging;
    /**
     * Which end the current drag opens; it is fixed when dragging starts.
     */
    private boolean pullingFromStart;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
            // The attribute's int is used as a Mode ordinal: 0 DISABLED, 1 PULL_FROM_START, 2
            // PULL_FROM_END, 3 BOTH. Reordering the enum changes what existing layouts mean.
            mode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, 1)];
        }
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context, Gravity.BOTTOM, R.string.ptr_pull_down);
        footer = new LoadingLayout(context, Gravity.TOP, R.string.ptr_pull_up);
        // Called from this constructor, so the subclass's own field initializers have not run yet
        // when createRefreshableView executes.
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 keeps the header and footer hidden, and weight 1 lets the refreshable view fill
        // the rest.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** Closes the open header or footer after a refresh. */
    public void onRefreshComplete() {
        refreshing = false;
        // Both ends are closed because which one refreshed is not stored.
        header.open(0, false);
        footer.open(0, false);
    }

    private boolean readyForPullStart() {
        // canScrollVertically(-1) returning false means T is at its top, so a downward pull cannot
        // be a scroll of T.
        return mode.canPullStart() && !refreshableView.canScrollVertically(-1);
    }

    private boolean readyForPullEnd() {
        return mode.canPullEnd() && !refreshableView.canScrollVertically(1);
    }

    /** Starts a drag once the finger has moved past the slop toward an edge T cannot scroll past. */
    private boolean checkDrag(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy is a downward finger move. A pull from the start needs more than
                // touchSlop down with T at its top; a pull from the end needs more than touchSlop
                // up with T at its end.
                float dy = ev.getY() - initialY;
                if (!dragging && dy > touchSlop && readyForPullStart()) {
                    dragging = true;
                    pullingFromStart = true;
                } else if (!dragging && dy < -touchSlop && readyForPullEnd()) {
                    dragging = true;
                    pullingFromStart = false;
                }
                break;
        }
        // Once true, this stays true until onTouchEvent sees UP or CANCEL or a new DOWN arrives,
        // so later moves keep being intercepted.
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return checkDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Checked again here because events sent straight to this view, after it intercepted or
        // when no child took the DOWN, do not pass through onInterceptTouchEvent.
        checkDrag(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Claiming the DOWN keeps the following moves coming to this view even when no child
            // wanted them.
            return mode != Mode.DISABLED && !refreshing;
        }
        if (!dragging) {
            return false;
        }
        // The finger's distance from the DOWN point is halved by FRICTION. A 240px move opens
        // 120px, which passes a refreshHeight of 90px at density 1.5.
        int pulled = (int) (Math.abs(ev.getY() - initialY) / FRICTION);
        LoadingLayout layout = pullingFromStart ? header : footer;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The label switches to the release text once the pull reaches refreshHeight.
                layout.open(pulled, pulled >= refreshHeight);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (pulled >= refreshHeight) {
                    startRefresh(pullingFromStart);
                } else {
                    layout.open(0, false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                layout.open(0, false);
                break;
        }
        return true;
    }

    private void startRefresh(boolean fromStart) {
        // Online means an active network that reports connected; no active network counts as
        // offline.
        NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        if (listener != null) {
            // The listener hears the network state before anything else, whether or not a refresh
            // follows.
            listener.isHasNetWork(online);
        }
        LoadingLayout layout = fromStart ? header : footer;
        if (!online) {
            layout.open(0, false);
            return;
        }
        refreshing = true;
        // The open end is held at exactly refreshHeight during the refresh, however far it was
        // pulled.
        layout.open(refreshHeight, false);
        layout.setRefreshing();
        if (listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canPullStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);

        /** Told at each refresh whether the device is online; offline, no refresh runs. */
        void isHasNetWork(boolean isHasNetWork);
    }

    /** The header or footer: a label telling what letting go will do. */
    static class LoadingLayout extends LinearLayout {
        private final TextView text;
        private final CharSequence pullLabel;
        private final CharSequence releaseLabel;
        private final CharSequence refreshingLabel;

        LoadingLayout(Context context, int gravity, int pullLabelRes) {
            super(context);
            setGravity(gravity | Gravity.CENTER_HORIZONTAL);
            // Inflates the shared header layout into itself. The header and footer differ only in
            // gravity and pull label.
            inflate(context, R.layout.widget_ptr_header, this);
            text = (TextView) findViewById(R.id.tvPtrText);
            pullLabel = context.getString(pullLabelRes);
            releaseLabel = context.getString(R.string.ptr_release);
            refreshingLabel = context.getString(R.string.ptr_refreshing);
            text.setText(pullLabel);
        }

        /** Opens to the given height, labelled for pulling or, past the refresh height, for letting go. */
        void open(int height, boolean releaseToRefresh) {
            // Needs layout params, which addView in the enclosing constructor supplies.
            getLayoutParams().height = height;
            text.setText(releaseToRefresh ? releaseLabel : pullLabel);
            requestLayout();
        }

        void setRefreshing() {
            text.setText(refreshingLabel);
        }
    }
}
