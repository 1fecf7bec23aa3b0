/*
 * Callbacks for an icon ad: displayed view and click with ad id.
 */
package com.yd.base.interfaces;

import android.view.View;

public interface AdViewIconListener extends AdViewListener {

    void onAdDisplay(View view);

    void onAdClick(String adId);
}
