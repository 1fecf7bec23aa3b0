/*
 * Parses the map returned by Alipay authorisation. resultStatus, result and memo are read
 * directly; result is then split on '&' into key=value pairs, from which the open id, auth code,
 * result code and user id are taken. getValue strips the key prefix and, when asked, one leading
 * and one trailing quote or brace. Unknown pairs are ignored, and a field stays null when its key
 * is absent.
 */
package com.example.testali;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：由 AuthTask.authV2 返回的 Map 构造，
 * 字段以 getter 公开，供 uni-app 回调序列化。
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;
    private String userId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null instead of failing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        // With a null or empty result there is nothing to split, so only the three top-level
        // fields are set.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // For result auth_code="abc"&user_id=7 with removeBrackets true, authCode becomes abc and
        // userId becomes 7. A repeated key overwrites the earlier value.
        for (String value : result.split("&")) {
            if (value.startsWith("alipay_open_id=")) {
                alipayOpenId = getValue("alipay_open_id=", value, removeBrackets);
            } else if (value.startsWith("auth_code=")) {
                authCode = getValue("auth_code=", value, removeBrackets);
            } else if (value.startsWith("result_code=")) {
                resultCode = getValue("result_code=", value, removeBrackets);
            } else if (value.startsWith("user_id=")) {
                userId = getValue("user_id=", value, removeBrackets);
            }
        }
    }

    private String getValue(String header, String data, boolean removeBrackets) {
        String value = data.substring(header.length());
        if (removeBrackets) {
            // At most one character is removed at each end, and each end is checked on its own, so
            // {x" also becomes x.
            if (value.startsWith("\"") || value.startsWith("{")) {
                value = value.substring(1);
            }
            if (value.endsWith("\"") || value.endsWith("}")) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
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

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo + "}; result={" + result + "}";
    }
}
