/*
 * Callback pair for a request whose body is delivered as raw bytes, or as an exception on failure.
 */
package com.yd.config.http;

/**
 * 字节结果回调
 */
public interface HttpCallbackBytesListener {

    void onSuccess(byte[] data);

    void onError(Exception e);
}
