/*
 * Parses the text form of the payment SDK's result map into the resultStatus and result fields.
 * valueOf finds each key and cuts its value at the next known key. Empty or null input leaves both
 * fields as empty strings.
 */
package com.solnera.aiwoxi.aliPay;

import android.text.TextUtils;

/**
 * 支付宝支付结果，解析 PayTask.payV2 返回的 Map 的 toString()：{resultStatus=9000, result=..., memo=...}
 */
public class PayResult {

    /**
     * Keys that can end a value; memo only serves as an end marker and is not stored.
     */
    private static final String[] KEYS = {"resultStatus", "result", "memo"};

    private String resultStatus = "";
    private String result = "";

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String body = rawResult.trim();
        // Braces are stripped only when both are present.
        if (body.startsWith("{") && body.endsWith("}")) {
            body = body.substring(1, body.length() - 1);
        }
        resultStatus = valueOf(body, "resultStatus");
        result = valueOf(body, "result");
    }

    /**
     * The value of key runs to the next ", <key>=" (a result text may itself hold commas).
     */
    private static String valueOf(String body, String key) {
        int start;
        if (body.startsWith(key + "=")) {
            start = 0;
        } else {
            start = body.indexOf(", " + key + "=");
            if (start < 0) {
                return "";
            }
            start += 2;
        }
        // Moves past "key=", e.g. in "resultStatus=9000, result=ok, memo=" the status starts at
        // index 13 and ends at 17, before ", result=", giving "9000".
        start += key.length() + 1;
        int end = body.length();
        for (String other : KEYS) {
            // The nearest following ", key=" of any known key ends the value; without one, the
            // value runs to the end of the body.
            int i = body.indexOf(", " + other + "=", start);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return body.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
