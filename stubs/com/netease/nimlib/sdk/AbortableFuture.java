// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk;

/** A result that can still be dropped: after abort() the callback is not called. */
public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
