/*
 * Callback contract for ad lifecycle events, each given the ad's bean, plus error and timeout
 * callbacks carrying a code and message.
 */
package com.fn.sdk.library;

public interface BasicAdListener extends ErrorListener {
    void onRequest(AdBean adBean);
    void onClick(AdBean adBean);
    void onClose(AdBean adBean);
    void onLoaded(AdBean adBean);
    void onExposure(AdBean adBean);

    @Override
    void onError(int code, String message);

    @Override
    void onTimeOut(int code, String message);
}
