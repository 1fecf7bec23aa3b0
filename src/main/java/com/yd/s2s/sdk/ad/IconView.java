/*
 * Stores the request parameters; loadAd then builds a YDSDK request sent with requestAd(8).
 */
package com.yd.s2s.sdk.ad;

import android.app.Activity;

import com.yd.common.listener.OnYqAdListener;
import com.yd.s2s.sdk.helper.YDSDK;

/**
 * S2S 图标（布局 8，GIF 优先）
 */
public class IconView {

    private Activity activity;
    private String key;
    private String uuid;
    private OnYqAdListener listener;

    public IconView(Activity activity, String key, String uuid, OnYqAdListener listener) {
        this.activity = activity;
        this.key = key;
        this.uuid = uuid;
        this.listener = listener;
    }

    public void loadAd(int width, int height) {
        // Unlike BannerView, there is no wrapper: callbacks go straight to the caller's listener,
        // and this class offers no way to detach it.
        new YDSDK.Builder(activity).setKey(key).setUuid(uuid).setWidth(width).setHeight(height).setOnAdListener(listener).build().requestAd(8);
    }
}
