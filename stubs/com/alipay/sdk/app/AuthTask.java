// Billing stand-in for the Alipay SDK (not rebuilt): answers unpaid unless a test says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's AuthTask (sign-in; the Alipay SDK is not rebuilt here): no one is
 * authorised, every request answers resultStatus "6001" (the user cancelled).
 */
public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /**
     * Ignores both arguments and opens nothing, unlike Alipay's authV2, which starts the Alipay
     * sign-in.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
