// Billing stand-in for the Alipay SDK (not available here): no payment can be made, so payV2
// answers unpaid. Only a test's own call to payForTest makes it pay (the test acting as the payment
// provider) and answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Runnable testPayment = null;

    public PayTask(Activity activity) {
    }

    public static void payForTest(Runnable payment) {
        testPayment = payment;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (testPayment != null) {
            testPayment.run();
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "支付宝不可用，支付未完成");
        }
        return result;
    }
}
