/*
 * A RelativeLayout that shows special-gift notices as views that start parked just off screen.
 * Gifts passed to enqueue wait in a thread-safe queue. After start, a Timer thread checks that
 * queue every second and, while it is not empty, sends message 1 to a Handler on the main looper,
 * because views may only be changed on that thread. addSpecialView inflates a notice, adds it as a
 * child and records it in danmuViews, and onLayout puts any child with no positive left margin
 * beyond the edge the chosen direction starts from. Detaching the view cancels the timer for good.
 */
package com.elrira.wymaster.wylive.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.entity.SpecialGift;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;

public class NotifyDanmuView extends RelativeLayout {

    private Random random;
    int screenWidth;
    List<View> danmuViews;
    private boolean started = false;

    private int lineCount = 1;
    private int rowCount=4;

    int[] durations = { 5000, 5000, 5000, 5000 };
    private int delay = 500;
    private int[] backgrounds = { R.color.transparent , R.color.transparent, R.color.transparent,
            R.color.transparent };

    private int[] heights = { 150, 150, 150, 150 };

    public static enum FadeMode {
        SHOW, HIDE
    }

    public static enum Direction {
        FROM_RIGHT_TO_LEFT, FORM_LEFT_TO_RIGHT
    }

    Direction direction = Direction.FROM_RIGHT_TO_LEFT;

    /**
     * LinkedBlockingDeque is thread-safe, so enqueue on the caller's thread and the size check on
     * the Timer thread can run at the same time.
     */
    Queue<SpecialGift> giftQueue = new LinkedBlockingDeque<SpecialGift>();
    Context context;
    /**
     * Bound to the main looper, so messages sent from the Timer thread are handled on the UI
     * thread.
     */
    Handler handler = new DanmuHandler(this, Looper.getMainLooper());
    int currentIndex = 0;
    boolean timerEnabled = true;
    private TimerTask queueTask = new QueueCheckTask(this);
    private Timer timer = new Timer();

    public NotifyDanmuView(Context context) {
        this(context, null);

    }

    /**
     * 队列中有礼物时通知主线程的Handler处理
     */
    private static class QueueCheckTask extends TimerTask {

        /**
         * A weak reference, so the task held by the Timer thread does not keep the view and its
         * Context alive.
         */
        private WeakReference<NotifyDanmuView> viewRef;

        public QueueCheckTask(NotifyDanmuView view) {
            this.viewRef = new WeakReference<NotifyDanmuView>(view);
        }

        @Override
        public void run() {
            if (viewRef.get() != null && viewRef.get().giftQueue.size() > 0) {
                viewRef.get().handler.sendEmptyMessage(1);
            }
        }
    }

    public void enqueue(SpecialGift gift) {
        giftQueue.add(gift);
    }

    public NotifyDanmuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotifyDanmuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {

        // Read once here, so onLayout keeps using the width the display had when the view was
        // built.
        screenWidth = getScreenWidth();
        danmuViews = new ArrayList<View>();
        random = new Random();
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void addSpecialView(final SpecialGift gift) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_danmu_special, null);
        TextView textView = (TextView) view.findViewById(R.id.tvContent);
        // Every notice uses the first background entry.
        view.setBackgroundResource(backgrounds[0]);
        // The format_special_notify string receives the sender and the receiver, and the result is
        // parsed as HTML so it can carry markup.
        textView.setText(Html.fromHtml(getResources().getString(R.string.format_special_notify, gift.getFrom(), gift.getTo())));
        // Fixed 3600-pixel width with wrapped height; the left margin stays 0, so onLayout places
        // the notice off screen.
        LayoutParams params = new LayoutParams(3600, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.START_OF);
        view.setLayoutParams(params);
        addView(view);
        danmuViews.add(view);
        textView.setClickable(true);
        textView.setOnClickListener(new SpecialGiftClickListener(this, gift));
    }

    public void start() {
        fade(FadeMode.SHOW);
        if (timerEnabled) {
            // First check after 1000 ms, then every 1000 ms. A TimerTask can be scheduled only
            // once and a cancelled Timer takes no new tasks, so a second start, or a start after
            // detaching, throws IllegalStateException.
            timer.schedule(queueTask, 1000, 1000);
        }
        started = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after RelativeLayout has placed the children; children with a positive left margin
        // keep that placement, and only the rest are moved.
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View child = getChildAt(i);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) child
                    .getLayoutParams();

            // leftMargin<=0 的子View摆放到屏幕外侧
            if (layoutParams.leftMargin <= 0) {
                if (direction == Direction.FORM_LEFT_TO_RIGHT) {
                    // Left to right: the child spans from minus its width to 0, just left of the
                    // screen.
                    child.layout(-child.getMeasuredWidth(), layoutParams.topMargin, 0,
                            layoutParams.topMargin + child.getMeasuredHeight());
                } else {
                    // Right to left: the child starts at the screen width, so a width of 1080 and
                    // a 3600-pixel notice give left 1080 and right 4680.
                    child.layout(screenWidth, layoutParams.topMargin,
                            screenWidth + child.getMeasuredWidth(),
                            layoutParams.topMargin + child.getMeasuredHeight());
                }
            }

        }
    }

    private void fade(FadeMode mode) {
        AlphaAnimation animation;
        // HIDE fades from opaque to clear over 400 ms; SHOW fades from clear to opaque over 1000
        // ms.
        if (mode == FadeMode.HIDE) {
            animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(400);
        } else {
            animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(1000);
        }
        startAnimation(animation);
        animation.setAnimationListener(new FadeAnimationListener(this, mode));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // the view is gone: its Timer thread stops with it
        timer.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
