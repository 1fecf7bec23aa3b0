/*
 * Spread ad callbacks: display, click with ad id, and close.
 */
package com.yd.base.interfaces;

public interface AdViewSpreadListener extends AdViewListener {

    void onAdDisplay();

    void onAdClick(String adId);

    void onAdClose();
}
