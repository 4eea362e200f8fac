package com.elrira.wymaster.wylive.entity;

/**
 * Holds access_token and openid under the names the JSON keys use, read only.
 */
public class WXEntity {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
