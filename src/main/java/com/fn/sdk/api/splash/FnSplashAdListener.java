/*
 * Callbacks a splash ad reports: load, exposure, click, close and error.
 */
package com.fn.sdk.api.splash;

public interface FnSplashAdListener {
    void onClose();
    void onClick();
    void onError(int code,String msg);
    void onExposure();
    void onLoaded();
}
