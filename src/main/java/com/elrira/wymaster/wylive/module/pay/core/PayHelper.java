package com.elrira.wymaster.wylive.module.pay.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts a payment through a channel (AliPay) with the screen set by setActivity, off the main thread, and
 * hands its answer to every added callback on the main thread.
 */
public class PayHelper {
    /** A way to pay. It blocks until the payment ends and returns the PayCallback code. */
    public interface PayChannel {
        int pay(Activity activity, String outTradeNo, String subject, String body, String price);
    }

    private static final PayHelper instance = new PayHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PayCallback> callbacks = new CopyOnWriteArrayList<>();
    private Activity activity;

    public static PayHelper getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void addCallback(PayCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(PayCallback callback) {
        callbacks.remove(callback);
    }

    public void pay(final Class<? extends PayChannel> channel, final String outTradeNo, final String subject, final String body, final String price) {
        final Activity payActivity = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                try {
                    code = channel.newInstance().pay(payActivity, outTradeNo, subject, body, price);
                } catch (InstantiationException | IllegalAccessException e) {
                    code = -1;
                }
                final int result = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (PayCallback callback : callbacks) {
                            callback.onCallback(result);
                        }
                    }
                });
            }
        }).start();
    }
}
