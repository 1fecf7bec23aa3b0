/*
 * Constructing the object sends a square YDSDK request with requestAd(2).
 */
package com.yd.s2s.sdk.ad;

import android.app.Activity;

import com.yd.common.listener.OnYqAdListener;
import com.yd.s2s.sdk.helper.YDSDK;
import com.yd.s2s.sdk.util.DeviceUtil;

/**
 * S2S 插屏：请求即开始，方形，宽为屏宽的 4/5
 */
public class InterstitialView {

    public InterstitialView(Activity activity, String key, String uuid, OnYqAdListener listener) {
        // Integer arithmetic: a 1080-pixel-wide screen gives 864 for both width and height.
        int size = DeviceUtil.getScreenWidth(activity) * 4 / 5;
        new YDSDK.Builder(activity).setKey(key).setUuid(uuid).setWidth(size).setHeight(size).setOnAdListener(listener).build().requestAd(2);
    }
}
