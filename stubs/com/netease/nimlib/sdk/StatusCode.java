// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk;

/** Login state of this process's client (NIMClient.getStatus()). */
public enum StatusCode {
    UNLOGIN, LOGINED
}
