/*
 * Mutable pair of error code and message; BannerAdAdapter puts one in the obj of a code 5 message
 * so its Handler can pass both to onError.
 */
package com.fn.sdk.library;

/**
 * 错误信息
 */
public class ErrorMessage {
    private int code;
    private String message;

    public ErrorMessage(int errCode, String message) {
        this.code = errCode;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
