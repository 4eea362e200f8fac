package com.elrira.wymaster.wylive.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the logged-in account. The live room sends its id and token as "userId" and
 * "token" with each request. It also carries the profile, certification and status flags, and
 * three balances. Setters let the profile and two of the balances change after parsing, without a
 * new answer.
 */
public class User {
    private String id;
    /**
     * Sent with the id on every user request; a guest has no User, so nothing is sent.
     */
    private String token;
    private String nickname;
    private String icon;
    /**
     * JPushUtil.initTags turns this into the tag "sex_" plus the value, for example "sex_1".
     */
    private int sex;
    private String mobile;
    /**
     * Becomes the push tag "up_" plus the value, for example "up_0".
     */
    @SerializedName("is_up")
    private int isUp;
    @SerializedName("is_certificate")
    private int isCertificate;
    @SerializedName("yuer_coin")
    private int yuerCoin;
    /**
     * Changed locally through setBait, like yuerCoin, while coin has no setter and only changes
     * when a new User is parsed.
     */
    private int bait;
    private int coin;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIsUp() {
        return isUp;
    }

    public int getIsCertificate() {
        return isCertificate;
    }

    public int getYuerCoin() {
        return yuerCoin;
    }

    public void setYuerCoin(int yuerCoin) {
        this.yuerCoin = yuerCoin;
    }

    public int getBait() {
        return bait;
    }

    public void setBait(int bait) {
        this.bait = bait;
    }

    public int getCoin() {
        return coin;
    }
}
