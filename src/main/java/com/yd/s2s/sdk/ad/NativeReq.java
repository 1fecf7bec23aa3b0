/*
 * Constructing the object sends the request at once with requestAd(3), passing the ad count, size
 * and listener to YDSDK; no reference needs to be kept afterwards.
 */
package com.yd.s2s.sdk.ad;

import android.app.Activity;

import com.yd.common.listener.OnYqAdListener;
import com.yd.s2s.sdk.helper.YDSDK;

/**
 * S2S 原生：请求即开始，广告列表由 onNativeAdReceived 返回
 */
public class NativeReq {

    public NativeReq(Activity activity, String key, String uuid, int adCount, int width, int height, OnYqAdListener listener) {
        new YDSDK.Builder(activity).setKey(key).setUuid(uuid).setAdCount(adCount).setWidth(width).setHeight(height).setOnAdListener(listener).build().requestAd(3);
    }
}
