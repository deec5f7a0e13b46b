/*
 * Adapts a WeChat result to the shared pay PayResult base by packing the code and message into the
 * map that base constructor takes, then tags the pay type as 微信. The raw code is also kept here
 * for getResultCode.
 */
package com.melronia.fsn.event;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付结果事件：resultCode 为微信返回的 errCode，"0" 为支付成功
 */
public class PayResult extends com.melronia.fsn.pay.PayResult {
    private final String resultCode;

    public PayResult(String resultCode, String message) {
        super(toMap(resultCode, message));
        this.resultCode = resultCode;
        setPayType("微信");
    }

    /**
     * Static because it runs before super returns, so it cannot touch instance fields; keys
     * resultStatus and memo are what the base constructor receives.
     */
    private static Map<String, String> toMap(String resultCode, String message) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", resultCode);
        map.put("memo", message);
        return map;
    }

    public String getResultCode() {
        return resultCode;
    }
}
