/*
 * Holds the payment result map's resultStatus, result and memo entries as strings. A null map
 * leaves all three null. payType is never read from the map and is set only through setPayType.
 */
package com.melronia.fsn.pay;

import java.util.Map;

/**
 * 支付结果：解析支付宝 payV2 返回的结果（resultStatus、result、memo），并记录支付方式
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String payType;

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

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
