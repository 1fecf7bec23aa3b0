/*
 * Callbacks for draw video ads: loaded view list, shown, and clicked with ad id.
 */
package com.yd.base.interfaces;

import android.view.View;

import java.util.List;

public interface AdViewDrawVideoListener extends AdViewListener {

    void onAdViewLoaded(List<View> adViewList);

    void onAdShow();

    void onAdClick(String adId);
}
