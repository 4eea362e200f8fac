// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see ImStandIn.
package com.netease.nimlib.sdk.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;

/** The outcome of a call, known when the call returns; the callback gets it later, on the main thread. */
final class Call<T> implements InvocationFuture<T> {
    private final int code;
    private final T result;
    private final Throwable exception;

    /**
     * Unlike an SDK call, the outcome is fixed at once, with no round trip to a server.
     */
    Call(int code, T result, Throwable exception) {
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        ImStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (exception != null) {
                    callback.onException(exception);
                } else if (code == ImStandIn.OK) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
