// Stand-in for AdView's AdViewInstlListener (outside SDK, not served): the callbacks FN's AdViewInterstitialTask overrides.
package com.kuaiyou.open.interfaces;

public interface AdViewInstlListener {
    void onAdReceived();

    void onAdReady();

    void onAdDisplayed();

    void onAdClicked();

    void onAdClosed();

    void onAdFailedReceived(String errorInfo);
}
