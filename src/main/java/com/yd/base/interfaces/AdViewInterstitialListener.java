/*
 * Interstitial ad callbacks: ready, displayed, clicked with ad id, and closed.
 */
package com.yd.base.interfaces;

public interface AdViewInterstitialListener extends AdViewListener {

    void onAdReady();

    void onAdDisplay();

    void onAdClick(String adId);

    void onAdClosed();
}
