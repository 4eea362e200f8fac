// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk;

/** An event listener; events are delivered on the main thread. */
public interface Observer<T> {
    void onEvent(T t);
}
