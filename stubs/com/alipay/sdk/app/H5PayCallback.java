// Billing stand-in for the Alipay SDK (not rebuilt): answers unpaid unless a test says otherwise.
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

/** Stand-in (Alipay SDK not rebuilt): receives the outcome of an intercepted H5 payment. */
public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
