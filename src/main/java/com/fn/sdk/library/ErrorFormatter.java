/*
 * Formats errors as {[name-number] code:N, message:msg}, e.g. {[X-3] code:105, message:m}.
 */
package com.fn.sdk.library;

/**
 *  错误信息格式化
 */
public class ErrorFormatter {
    public static String error(String channelName, String channelNumber, int code, String msg) {
        return String.format("{[%s-%s] code:%d, message:%s}", channelName, channelNumber, code, msg);
    }
}
