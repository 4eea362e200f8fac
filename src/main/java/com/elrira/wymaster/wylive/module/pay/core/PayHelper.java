/*
 * Runs each payment on its own new background thread and posts the resulting code back through a
 * handler on the main looper. The singleton holds one screen and one callback. Each pay call reads
 * both at the moment it is called, so a later setActivity or addCallback affects only later
 * payments. Both must be set before pay: the background run passes the stored screen to the
 * channel, and the posted task calls the stored callback directly.
 */
package com.elrira.wymaster.wylive.module.pay.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts a payment through a channel (AliPay) with the screen set by setActivity, off the main thread, and
 * hands its answer to the callback last added (that screen's) on the main thread.
 */
public class PayHelper {
    /** A way to pay. It blocks until the payment ends and returns the PayCallback code. */
    public interface PayChannel {
        int pay(Activity activity, String outTradeNo, String subject, String body, String price);
    }

    private static final PayHelper instance = new PayHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PayCallback callback;
    private Activity activity;

    public static PayHelper getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void addCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void pay(final Class<? extends PayChannel> channel, final String outTradeNo, final String subject, final String body, final String price) {
        // Captured now, so a payment keeps the screen and callback it was started with even if
        // they are replaced while it runs.
        final Activity payActivity = activity;
        final PayCallback payCallback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                try {
                    // The channel class needs a no-argument constructor. A new instance is made
                    // for every payment, and its blocking pay runs on this background thread, not
                    // the main one.
                    code = channel.newInstance().pay(payActivity, outTradeNo, subject, body, price);
                } catch (InstantiationException | IllegalAccessException e) {
                    // A channel class that cannot be instantiated reports -1, the same code as a
                    // payment that was not completed.
                    code = -1;
                }
                final int result = code;
                // Posted to the main looper, so the callback can touch views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        payCallback.onCallback(result);
                    }
                });
            }
        }).start();
    }
}
