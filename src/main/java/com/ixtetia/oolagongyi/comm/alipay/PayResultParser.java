/*
 * Copies the two known entries out of the SDK's result map into fields at construction, and the
 * getters then return them.
 */
package com.ixtetia.oolagongyi.comm.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Reads the map returned by the Alipay SDK's payV2: resultStatus ("9000" means paid) and memo.
 */
public class PayResultParser {

    private String resultStatus;
    private String memo;

    public PayResultParser(Map<String, String> rawResult) {
        // A null map leaves both fields null, as does a map that lacks either key.
        if (rawResult == null) {
            return;
        }
        // Keys other than these two are ignored, and TextUtils.equals accepts a null key without
        // throwing.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(key, "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
