/*
 * Template ad callbacks: received view list, a view closed, and a click by index and id.
 */
package com.yd.base.interfaces;

import android.view.View;

import java.util.List;

public interface AdViewTemplateListener extends AdViewListener {

    void onReceived(List<View> adViewList);

    void onClosed(View view);

    void onAdClick(int index, String adId);
}
