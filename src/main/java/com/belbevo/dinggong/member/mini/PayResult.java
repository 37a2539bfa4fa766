/*
 * Keeps just the resultStatus entry of the map that payV2 returns.
 */
package com.belbevo.dinggong.member.mini;

import java.util.Map;

/**
 * 支付宝 payV2 的返回结果，resultStatus 为 9000 时表示支付成功
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves resultStatus null, so getResultStatus then returns null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
