/*
 * Requests reward-video ad data through YDSDK. When the data arrives, it initialises the shared
 * S2SRewardVideoADManager singleton with that data, this object's listener and the key as media
 * id. Failures reach the listener as S2SADError with the same code and message, and view and click
 * callbacks are ignored. destroy shuts down the singleton only while it still holds this object's
 * listener, then clears the listener.
 */
package com.yd.s2s.sdk.ad.video.reward;

import android.content.Context;
import android.view.View;

import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.config.exception.YdError;
import com.yd.s2s.sdk.comm.S2SADError;
import com.yd.s2s.sdk.helper.YDSDK;

import java.util.List;

/**
 * S2S 激励视频：请求广告，交给 S2SRewardVideoADManager
 */
public class S2SRewardVideoAD {

    private Context context;
    private String key;
    private String uuid;
    private OnS2SRewardVideoADListener listener;

    public S2SRewardVideoAD(Context context, String key, String uuid, OnS2SRewardVideoADListener listener) {
        this.context = context;
        this.key = key;
        this.uuid = uuid;
        this.listener = listener;
    }

    public void loadAd() {
        new YDSDK.Builder(context).setKey(key).setUuid(uuid).setOnAdListener(new OnYqAdListener() {
            @Override
            public void onAdViewReceived(View view) {
            }

            @Override
            public void onAdFailed(YdError error) {
                if (listener != null) listener.onError(new S2SADError(error.getCode(), error.getMsg()));
            }

            @Override
            public void onAdClick(String target) {
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> list) {
                // After destroy has cleared the listener, arriving data is ignored and the
                // singleton is left untouched.
                if (listener != null) S2SRewardVideoADManager.getInstance().init(list, listener).setMediaId(key);
            }
        }).build().requestAd(5);
    }

    public void destroy() {
        // The check compares by identity, so when a later S2SRewardVideoAD has re-initialised the
        // singleton with another listener, its state survives this destroy.
        if (S2SRewardVideoADManager.getInstance().getListener() == listener) S2SRewardVideoADManager.getInstance().destroy();
        listener = null;
    }
}
