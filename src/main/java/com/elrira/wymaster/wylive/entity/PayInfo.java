/*
 * Holds a payment reply as Gson maps it: out_trade_no, self_pay and order_id become camelCase
 * fields.
 */
package com.elrira.wymaster.wylive.entity;

import com.google.gson.annotations.SerializedName;

public class PayInfo {
    @SerializedName("out_trade_no")
    private String outTradeNo;
    /**
     * Both identifiers are kept as strings, while self_pay is parsed as an int.
     */
    @SerializedName("self_pay")
    private int selfPay;
    @SerializedName("order_id")
    private String orderId;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public int getSelfPay() {
        return selfPay;
    }

    public void setSelfPay(int selfPay) {
        this.selfPay = selfPay;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
