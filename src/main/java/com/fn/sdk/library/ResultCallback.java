/*
 * Typed outcome callback: one success path carrying a sign string, and two failure paths.
 */
package com.fn.sdk.library;

public interface ResultCallback<T> {
    void onError(int errCode, String msg);
    void onSuccess(T t, String signStr);
    void onTimeOut(int errCode, String msg);
}
