/*
 * Native ad callbacks: displayed YdNativePojo list, and a click with the ad's index and id.
 */
package com.yd.base.interfaces;

import com.yd.common.pojo.YdNativePojo;

import java.util.List;

public interface AdViewNativeListener extends AdViewListener {

    void onAdDisplay(List<YdNativePojo> ads);

    void onAdClick(int index, String adId);
}
