/*
 * Holds at most two records, current and next, each a weak reference to a snackbar's
 * ManagerCallback plus its duration. show queues the caller as next and, if one is current, asks
 * it to dismiss with DISMISS_EVENT_CONSECUTIVE. That snackbar must then report onDismissed, which
 * promotes next and calls its show. Once visible, a snackbar reports onShown, which schedules the
 * timeout on the main looper; when it fires, the snackbar is dismissed with DISMISS_EVENT_TIMEOUT.
 * All state is read and changed under lock.
 */
package com.elrira.wymaster.wylive.widget.snackBar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 管理TSnackbar的显示顺序：同一时间只显示一个，最多再排队一个；显示后按时长在主线程上超时关闭
 */
public class SnackbarManager {

    /** 时长：不自动关闭 */
    public static final int LENGTH_INDEFINITE = -2;
    /** 时长：短（1500毫秒） */
    public static final int LENGTH_SHORT = -1;
    /** 时长：长（2750毫秒）；大于0的值按毫秒计 */
    public static final int LENGTH_LONG = 0;

    /** 关闭原因，传给TSnackbar.Callback.onDismissed */
    static final int DISMISS_EVENT_SWIPE = 0;
    static final int DISMISS_EVENT_TIMEOUT = 2;
    static final int DISMISS_EVENT_MANUAL = 3;
    static final int DISMISS_EVENT_CONSECUTIVE = 4;

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
    private static final int MSG_TIMEOUT = 0;

    private static SnackbarManager instance;

    private final Object lock = new Object();
    /**
     * Timeout messages carry their Record as obj, and removeCallbacksAndMessages(record) uses the
     * record as the token, so each record's pending timeout can be removed on its own.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_TIMEOUT) {
                handleTimeout((Record) msg.obj);
                return true;
            }
            return false;
        }
    });
    /**
     * Stays set while its snackbar is showing and while it hides, until that snackbar calls
     * onDismissed.
     */
    private Record current;
    /**
     * A new show replaces this record, so a previously queued snackbar is dropped without any
     * callback.
     */
    private Record next;

    /**
     * TSnackbar交给管理器的回调：显示或关闭自己
     */
    interface ManagerCallback {
        void show();

        void dismiss(int event);
    }

    private static class Record {
        /**
         * Weak, so a record never keeps a snackbar alive; once the callback is collected the
         * record no longer matches anything.
         */
        final WeakReference<ManagerCallback> callback;
        int duration;

        Record(int duration, ManagerCallback callback) {
            this.callback = new WeakReference<ManagerCallback>(callback);
            this.duration = duration;
        }

        boolean is(ManagerCallback callback) {
            // Compares by identity; a null argument never matches, even against a cleared
            // reference.
            return callback != null && this.callback.get() == callback;
        }
    }

    /**
     * Created lazily on the first call; synchronized so concurrent first calls share one instance.
     */
    public static synchronized SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    /**
     * 没有正在显示的就直接显示；否则先关闭正在显示的，关闭后再显示这个
     */
    public void show(int duration, ManagerCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // 已在显示：只更新时长，重新计时
                current.duration = duration;
                handler.removeCallbacksAndMessages(current);
                scheduleTimeout(current);
                return;
            }
            // A caller already queued keeps its place and only takes the new duration.
            if (isNext(callback)) {
                next.duration = duration;
            } else {
                next = new Record(duration, callback);
            }
            // A live current snackbar is told to dismiss, and next waits for its onDismissed. If
            // the current callback was collected, current is dropped and next shows at once.
            if (current != null && cancel(current, DISMISS_EVENT_CONSECUTIVE)) {
                return;
            }
            current = null;
            showNext();
        }
    }

    public void dismiss(ManagerCallback callback, int event) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // Only asks the snackbar to dismiss; the record stays current until the snackbar
                // calls onDismissed.
                cancel(current, event);
            } else if (isNext(callback)) {
                cancel(next, event);
            }
        }
    }

    /**
     * TSnackbar已经移除：显示排队的那个
     */
    public void onDismissed(ManagerCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                current = null;
                showNext();
            }
        }
    }

    /**
     * TSnackbar已经显示出来：开始计时
     */
    public void onShown(ManagerCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // Timing starts when the snackbar reports it is visible, not when show was called.
                scheduleTimeout(current);
            }
        }
    }

    public void pauseTimeout(ManagerCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // Removes the pending timeout; resumeTimeout later schedules the whole duration
                // again.
                handler.removeCallbacksAndMessages(current);
            }
        }
    }

    public void resumeTimeout(ManagerCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(current);
            }
        }
    }

    public boolean isShownOrQueued(ManagerCallback callback) {
        synchronized (lock) {
            return isCurrent(callback) || isNext(callback);
        }
    }

    private boolean isCurrent(ManagerCallback callback) {
        return current != null && current.is(callback);
    }

    private boolean isNext(ManagerCallback callback) {
        return next != null && next.is(callback);
    }

    private void showNext() {
        if (next != null) {
            current = next;
            next = null;
            // Read once into a local, so the referent cannot be collected between the null check
            // and the call to show.
            final ManagerCallback callback = current.callback.get();
            if (callback != null) {
                callback.show();
            } else {
                // 回调已被回收，这个不再显示
                current = null;
            }
        }
    }

    private boolean cancel(Record record, int event) {
        final ManagerCallback callback = record.callback.get();
        if (callback != null) {
            // The pending timeout is removed first so it cannot trigger a second dismissal.
            handler.removeCallbacksAndMessages(record);
            callback.dismiss(event);
            return true;
        }
        // False when the callback was collected: nothing is told, and show then treats the record
        // as gone.
        return false;
    }

    private void scheduleTimeout(Record record) {
        // Indefinite records get no timeout and stay until something dismisses them.
        if (record.duration == LENGTH_INDEFINITE) {
            return;
        }
        // A positive duration is milliseconds, so 4000 waits 4000 ms. LENGTH_SHORT (-1) gives 1500
        // ms. LENGTH_LONG (0) and any other value that is not positive, except -2, give 2750 ms.
        int durationMs = LONG_DURATION_MS;
        if (record.duration > 0) {
            durationMs = record.duration;
        } else if (record.duration == LENGTH_SHORT) {
            durationMs = SHORT_DURATION_MS;
        }
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, record), durationMs);
    }

    private void handleTimeout(Record record) {
        synchronized (lock) {
            // A timeout for a record that is no longer current or queued is ignored.
            if (current == record || next == record) {
                cancel(record, DISMISS_EVENT_TIMEOUT);
            }
        }
    }
}
