/*
 * Stand-in for the WeChat Open SDK (sign-in and share through the WeChat app), which no registry
 * serves under this package: a request the app sends to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
