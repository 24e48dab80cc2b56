/*
 * Copies the three entries once in the constructor and exposes them read-only, without parsing or
 * checking them. A null map, or a missing key, makes the matching getter return null.
 */
package com.valvira.savemoney.model;

import java.util.Map;

/**
 * Alipay's pay result map read into its three parts: resultStatus ("9000" paid, "6001" cancelled,
 * "6002" network error, …), result and memo.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
