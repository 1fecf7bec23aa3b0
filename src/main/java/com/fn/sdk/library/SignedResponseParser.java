/*
 * Parses a signed JSON response body. It stores the "sign" field on the shared instance and turns
 * the "data" field into the requested class through JsonUtils. getSign then returns the sign from
 * the latest parse.
 */
package com.fn.sdk.library;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedResponseParser {
    public static final String TAG = "com.fn.sdk.library.m";
    public static SignedResponseParser instance;

    public String sign;

    public static SignedResponseParser getInstance() {
        if (instance == null) {
            instance = new SignedResponseParser();
        }
        return instance;
    }

    public String getSign() {
        return sign;
    }

    public <T> T parseToObject(String responseBody, Class<T> clazz) throws JSONException {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            // sign is stored before data is read, so a body that has a sign but no data still
            // replaces the stored sign before the exception.
            String sign = jsonObject.getString("sign");
            setSign(sign);

            HttpClient.debug(TAG, jsonObject.toString());

            String data = jsonObject.getString("data");

            return JsonUtils.strToClass(data, clazz);

        } catch (JSONException exception) {
            // sneakyThrow rethrows the same JSONException unchanged; its return type only lets it
            // appear after throw.
            throw sneakyThrow(exception);
        }
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    // 不包装，原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
