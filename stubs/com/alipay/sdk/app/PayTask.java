// Billing stand-in for the Alipay SDK (not rebuilt): answers unpaid unless a test says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask (billing; the Alipay SDK is not rebuilt here). No payment is ever
 * made: every payment answers resultStatus "6001" (the user cancelled). Only a test may make it
 * answer "9000" (paid), by calling answerPaidForTest(true).
 */
public class PayTask {
    private static volatile boolean sAnswerPaidForTest;

    /** For tests only: whether payments answer paid ("9000") instead of cancelled ("6001"). */
    public static void answerPaidForTest(boolean paid) {
        sAnswerPaidForTest = paid;
    }

    public PayTask(Activity activity) {
    }

    /** Pays the order: returns resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Both arguments are ignored and no Alipay page opens, unlike Alipay's payV2, which waits
        // until the user pays or leaves.
        Map<String, String> result = new HashMap<>();
        if (sAnswerPaidForTest) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
        }
        result.put("result", "");
        return result;
    }

    /**
     * Takes over an Alipay pay page (a url on alipay.com): returns true and answers through the
     * callback; any other url is not taken (false).
     */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return false;
        }
        callback.onPayResult(new H5PayResultModel(sAnswerPaidForTest ? "9000" : "6001", ""));
        return true;
    }
}
