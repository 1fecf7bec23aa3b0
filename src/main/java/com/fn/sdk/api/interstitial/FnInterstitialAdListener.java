/*
 * Callbacks an interstitial ad reports, from open and cache through exposure, click, close or
 * error.
 */
package com.fn.sdk.api.interstitial;

public interface FnInterstitialAdListener {

    void onOpen();
    void onCached();
    void onClose();
    void onExposure();
    void onClick();
    void onError(int code,String msg);
}
