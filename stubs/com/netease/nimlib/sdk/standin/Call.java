// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see ImStandIn.
package com.netease.nimlib.sdk.standin;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

/** The outcome of a call, known when the call returns; the callback gets it later, on the main thread. */
final class Call<T> implements AbortableFuture<T> {
    private final int code;
    private final T result;
    private final Throwable exception;
    private volatile boolean aborted;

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
                if (aborted) {
                    return;
                }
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

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }
}
