/*
 * Supplies draw-video ads as ready-made views. handle either renders ad data already present in
 * mAdInfoPoJoList or first requests it through the YDSDK builder. On both paths renderDrawVideos
 * wraps every ad record in a DrawVideoView and hands the whole list to the listener in a single
 * call. Request failures, empty results and playback errors all go through disposeError, which
 * forwards to the listener when one is set. Show and click events from each view are relayed to
 * the same listener.
 */
package com.yd.s2s;

import android.view.View;

import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewDrawVideoAdapter;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.s2s.sdk.ad.video.draw.DrawVideoView;
import com.yd.s2s.sdk.ad.video.draw.S2SDrawVideoADListener;
import com.yd.s2s.sdk.comm.S2SADError;
import com.yd.s2s.sdk.helper.YDSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Draw视频广告
 */
public class S2SDrawVideoAdapter extends AdViewDrawVideoAdapter {

    /**
     * Type number appended to "s2s_" for registration; the same value 12 is also passed to
     * requestAd.
     */
    private static int getAdType() {
        return 12;
    }

    /**
     * Builds one view per ad record in list order and delivers them together after the loop, so
     * the listener never sees a partial list; needs activityRef and listener, which handle checks
     * first.
     */
    private void renderDrawVideos(List<AdInfoPoJo> adInfoPoJoList) {
        ArrayList<View> views = new ArrayList<>();

        for (AdInfoPoJo pojo : adInfoPoJoList) {
            DrawVideoView drawVideoView = new DrawVideoView(activityRef.get(), key, pojo, new S2SDrawVideoADListener() {

                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onClick(String s) {
                    if (listener != null) {
                        listener.onAdClick(s);
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(S2SADError s2SADError) {
                    // Playback errors keep the SDK error code and append the SDK message to the
                    // text prefix.
                    disposeError(new YdError(s2SADError.getCode(), "播放错误" + s2SADError.getMsg()));
                }

                @Override
                public void onLoad() {

                }
            });
            views.add(drawVideoView);
        }
        // handle has already confirmed listener is non-null before either path reaches this call.
        listener.onAdViewLoaded(views);
    }

    /**
     * Requests adCount ads of type 12; results arrive through the native-data callback, while the
     * view and click callbacks of this listener are left empty.
     */
    private void requestNativeAds() {
        new YDSDK.Builder(activityRef.get()).setKey(key).setUuid(uuid).setAdCount(adCount).setOnAdListener(new OnYqAdListener() {
            @Override
            public void onAdFailed(YdError error) {
                disposeError(error);

            }

            @Override
            public void onAdViewReceived(View view) {

            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> adInfoPoJoList) {
                // Results arriving after timeout are ignored, and a null or empty list is reported
                // as a failure instead of delivering zero views.
                if (isTimeout) return;
                if (adInfoPoJoList != null && adInfoPoJoList.size() > 0) {
                    renderDrawVideos(adInfoPoJoList);
                } else {
                    disposeError(new YdError("获取广告数量为0"));
                }
            }

            @Override
            public void onAdClick(String s) {

            }
        }).build().requestAd(12);
    }

    /**
     * Registers under "s2s_12" without first probing for an SDK class, unlike the other adapters
     * here.
     */
    public static void load(AdViewAdRegistry adViewAdRegistry) {
        adViewAdRegistry.registerClass("s2s_" + getAdType(), S2SDrawVideoAdapter.class);
        LogcatUtil.d("YdSDK-S2S-DrawVideo", "load");
    }

    /**
     * Errors are dropped when no listener is set.
     */
    @Override
    protected void disposeError(YdError error) {
        if (listener == null) return;
        listener.onAdFailed(error);
    }

    @Override
    public void handle() {
        //回调对象有效
        if (listener == null) {
            disposeError(new YdError("回调监听未初始化"));
            return;
        }

        if (activityRef == null) {
            disposeError(new YdError("未能获取到上下文"));
            return;
        }

        // Ad data supplied beforehand skips the network request entirely.
        if (mAdInfoPoJoList != null && mAdInfoPoJoList.size() > 0) {
            renderDrawVideos(mAdInfoPoJoList);
        } else {
            requestNativeAds();
        }

    }
}
