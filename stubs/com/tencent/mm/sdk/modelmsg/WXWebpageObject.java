/*
 * Stand-in for the WeChat Open SDK (sign-in and share through the WeChat app), which no registry
 * serves under this package: a shared web page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;

    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
