/*
 * Callback contract for ad lifecycle events, each taking the AdBean involved, plus the error and
 * timeout callbacks from ErrorListener.
 */
package com.fn.sdk.library;

public interface AdEventCallback extends ErrorListener {
    void onOpen(AdBean adBean);

    void onClose(AdBean adBean);

    void onClick(AdBean adBean);

    void onExposure(AdBean adBean);

    void onCached(AdBean adBean);

    void onRequest(AdBean adBean);

    @Override
    void onError(int code, String message);

    @Override
    void onTimeOut(int code, String message);
}
