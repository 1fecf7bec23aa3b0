/*
 * Callbacks a banner ad load reports: exposure, error, receive, close and click.
 */
package com.fn.sdk.api.banner;

public interface FnBannerAdListener {
    void onExposure();
    void onError(int code,String msg);
    void onReceive();
    void onClosed();
    void onClicked();
}
