// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk;

/** The result of a call, handed to the callback set here (after the call has returned). */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
