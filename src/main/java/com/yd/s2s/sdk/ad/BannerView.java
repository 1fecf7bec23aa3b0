/*
 * Each loadAd call builds a new YDSDK request with the stored key, uuid and size, and sends it
 * with requestAd(1). The callbacks pass through a wrapper that reads the listener field at the
 * moment each one fires. Because of that, clearing the field in destroy() silences any request
 * that is still in flight.
 */
package com.yd.s2s.sdk.ad;

import android.app.Activity;
import android.view.View;

import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.config.exception.YdError;
import com.yd.s2s.sdk.helper.YDSDK;

import java.util.List;

/**
 * S2S 横幅
 */
public class BannerView {

    private Activity activity;
    private String key;
    private String uuid;
    private OnYqAdListener listener;

    public BannerView(Activity activity, String key, String uuid, OnYqAdListener listener) {
        this.activity = activity;
        this.key = key;
        this.uuid = uuid;
        this.listener = listener;
    }

    public void loadAd(int width, int height) {
        new YDSDK.Builder(activity).setKey(key).setUuid(uuid).setWidth(width).setHeight(height).setOnAdListener(new OnYqAdListener() {
            @Override
            public void onAdViewReceived(View view) {
                // The null checks turn every callback into a no-op after destroy().
                if (listener != null) listener.onAdViewReceived(view);
            }

            @Override
            public void onAdFailed(YdError error) {
                if (listener != null) listener.onAdFailed(error);
            }

            @Override
            public void onAdClick(String target) {
                if (listener != null) listener.onAdClick(target);
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> list) {
                if (listener != null) listener.onNativeAdReceived(list);
            }
        }).build().requestAd(1);
    }

    /**
     * Only detaches the listener; nothing here touches the YDSDK request.
     */
    public void destroy() {
        listener = null;
    }
}
