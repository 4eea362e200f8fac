/*
 * Builds a quoted key=value order string from the fields, runs Alipay's blocking PayTask with it,
 * and turns the returned text into 0 or -1.
 */
package com.elrira.wymaster.wylive.module.pay.core.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.elrira.wymaster.wylive.module.pay.core.PayHelper;

/**
 * Pays an order through Alipay's PayTask; its resultStatus 9000 means paid, anything else (6001 cancelled,
 * 4000 failed, 8000 pending) not paid.
 */
public class AliPay implements PayHelper.PayChannel {
    static final String PAID = "9000";

    @Override
    public int pay(Activity activity, String outTradeNo, String subject, String body, String price) {
        String order = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"";
        // Blocks this thread until Alipay finishes. The true asks the SDK to show its own loading
        // view.
        String result = new PayTask(activity).pay(order, true);
        // Only a result containing resultStatus={9000} gives 0. Every other status, or text
        // without it, gives -1.
        return result.contains("resultStatus={" + PAID + "}") ? 0 : -1;
    }
}
