/*
 * Shared base for listeners: reports timeouts and errors as code plus message.
 */
package com.fn.sdk.library;

/**
 * 基类监听错误接口类
 */
public interface ErrorListener {
    void onTimeOut(int code, String msg);

    void onError(int code, String msg);
}
