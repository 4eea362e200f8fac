/*
 * Receives the result code of a payment started through PayHelper, once that payment has ended.
 */
package com.elrira.wymaster.wylive.module.pay.core;

/**
 * The answer of a payment, on the main thread: 0 paid, -2 no usable Alipay client, any other code not paid.
 */
public interface PayCallback {
    void onCallback(int code);
}
