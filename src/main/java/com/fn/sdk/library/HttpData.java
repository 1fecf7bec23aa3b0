/*
 * Carries the result of one HTTP POST from HttpPostTask to its handler message or callback. It
 * holds a status or server code, a readable detail, the raw JSON body and an optional sign value.
 */
package com.fn.sdk.library;

public class HttpData {
    public String detail;
    /**
     * In HttpPostTask this is the HTTP status for non-200 replies and the server's code otherwise.
     * It is -1 after an exception and -2 after a timeout.
     */
    public int responseCode;
    public String jsonStr;
    public String sign;

    public String getDetail() {
        return detail;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getSign() {
        return sign;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "HttpData{" +
                "responseCode=" + responseCode +
                ", detail='" + detail + '\'' +
                ", jsonStr='" + jsonStr + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
