// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a billing service that is not rebuilt here.
// It takes no money: every payment answers with the result of a payment the user did not complete
// (resultStatus 6001, cancelled), unless a test's own call to setResultStatus names another result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Called by tests only: the resultStatus the following payments answer ("9000" paid). */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /** Called off the main thread, as the SDK's; answers at once, in the SDK's "key={value};" form. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // orderInfo is ignored here, whereas Alipay's PayTask sends the order to Alipay for
        // payment.
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
