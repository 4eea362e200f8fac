// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

/** Login of this process's client; any account with any token is accepted. */
public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);

    /** Leaves every chat room and clears the account. */
    void logout();
}
