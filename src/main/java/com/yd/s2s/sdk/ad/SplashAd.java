/*
 * Construction starts a YDSDK request with requestAd(7), sized to the display's pixel width and
 * height. A wrapper listener adds each received view to the container at MATCH_PARENT size before
 * telling the caller, so the view is already in place when the caller's onAdViewReceived runs. The
 * other callbacks pass through unchanged.
 */
package com.yd.s2s.sdk.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.config.exception.YdError;
import com.yd.s2s.sdk.helper.YDSDK;

import java.util.List;

/**
 * S2S 开屏：请求即开始，收到的视图由本类加入容器
 */
public class SplashAd {

    public SplashAd(Activity activity, String key, String uuid, final ViewGroup container, final OnYqAdListener listener) {
        // The display metrics give the current screen size in pixels, so the requested ad matches
        // the full screen.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        new YDSDK.Builder(activity).setKey(key).setUuid(uuid).setWidth(dm.widthPixels).setHeight(dm.heightPixels).setOnAdListener(new OnYqAdListener() {
            @Override
            public void onAdViewReceived(View view) {
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The caller's listener is called without a null check, so a listener must be
                // supplied.
                listener.onAdViewReceived(view);
            }

            @Override
            public void onAdFailed(YdError error) {
                listener.onAdFailed(error);
            }

            @Override
            public void onAdClick(String target) {
                listener.onAdClick(target);
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> list) {
                listener.onNativeAdReceived(list);
            }
        }).build().requestAd(7);
    }
}
