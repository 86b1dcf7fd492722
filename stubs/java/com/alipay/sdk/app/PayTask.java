/* Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served by the registry): a billing
 * stand-in that never pays. Every payment ends as cancelled by the user. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers unpaid: resultStatus 6001 (user cancelled), empty result. The map keeps its key
     * order, so toString() reads {resultStatus=6001, result=, memo=支付未完成}.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("result", "");
        answer.put("memo", "支付未完成");
        return answer;
    }
}
