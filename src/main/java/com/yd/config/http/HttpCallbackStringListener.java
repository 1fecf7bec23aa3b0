/*
 * Callback pair for a request whose body is delivered as text, or as an exception on failure.
 */
package com.yd.config.http;

/**
 * 文本结果回调
 */
public interface HttpCallbackStringListener {

    void onSuccess(String response);

    void onError(Exception e);
}
