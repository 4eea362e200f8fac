// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk;

/** Options of NIMClient.init; the callers pass none, so it holds nothing. */
public class SDKOptions {
}
