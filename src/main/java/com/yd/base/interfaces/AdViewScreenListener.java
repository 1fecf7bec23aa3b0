/*
 * Screen ad callbacks: a tick with a time value, click, display and skip.
 */
package com.yd.base.interfaces;

public interface AdViewScreenListener extends AdViewListener {

    void onAdTick(int time);

    void onAdClick(String adId);

    void onAdDisplay();

    void onAdSkipped();
}
