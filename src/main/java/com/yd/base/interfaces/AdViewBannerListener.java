/*
 * Callbacks for a banner ad: received view, click with ad id, and close.
 */
package com.yd.base.interfaces;

import android.view.View;

public interface AdViewBannerListener extends AdViewListener {
    void onClosed();

    void onAdClick(String adId);

    void onReceived(View view);
}
