/*
 * Drives one rewarded-video load. requestAd wraps the caller's listener, arms a timeout on the
 * calling thread, and posts a config fetch to the main Looper; the fetch's answer leads to either
 * server-to-server ads or a weighted advertiser. The inherited isResultReturn flag ties these
 * steps together: a prepared or failed video sets it, after which the timeout only clears itself
 * and a late config answer is ignored. isReady and show act only once the adapter chosen by that
 * flow is a video adapter, and destroy cancels both pending runnables.
 */
package com.yd.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yd.base.adapter.AdViewVideoAdapter;
import com.yd.base.interfaces.AdViewVideoListener;
import com.yd.base.rest.ConfigHelper;
import com.yd.common.listener.ApiListener;
import com.yd.common.pojo.AdRation;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;

/**
 * 激励视频 广告管理器
 */
public class AdViewVideoManager extends AdViewManager {

    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    /**
     * Sent as the ad count of the config request; it is 1 unless a caller changes it.
     */
    public int adCount = 1;
    public boolean isExpress;
    private AdViewVideoListener adListener;

    /**
     * Removes the pending timeout and, if it is still queued, the config fetch on mainHandler;
     * both handler fields are nulled, so the next requestAd starts with fresh ones.
     */
    private void cancelRequests() {
        cancelTimeout();
        if (mainScreenRunnable != null) {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(mainScreenRunnable);
                mainHandler = null;
            }
            mainScreenRunnable = null;
        }
    }

    private void registerListener(final AdViewVideoListener delegate) {
        // Every callback tolerates a null delegate; only onVideoPrepared and onAdFailed set
        // isResultReturn, so a reward, show or click on its own does not stop the timeout from
        // reporting a failure.
        adListener = new AdViewVideoListener() {
            @Override
            public void onVideoReward() {
                if (delegate == null) return;
                delegate.onVideoReward();
            }

            @Override
            public void onVideoPrepared() {
                isResultReturn = true;
                if (delegate == null) return;
                delegate.onVideoPrepared();
            }

            @Override
            public void onAdShow() {
                if (delegate == null) return;
                delegate.onAdShow();
            }

            @Override
            public void onAdClick(String adId) {
                if (delegate == null) return;
                delegate.onAdClick(adId);
            }

            @Override
            public void onAdClose() {
                if (delegate == null) return;
                delegate.onAdClose();
            }

            @Override
            public void onVideoCompleted() {
                if (delegate == null) return;
                delegate.onVideoCompleted();
            }

            @Override
            public void onSkipVideo() {
                if (delegate == null) return;
                delegate.onSkipVideo();
            }

            @Override
            public void onAdFailed(YdError error) {
                isResultReturn = true;
                if (delegate == null) return;
                delegate.onAdFailed(error);
            }
        };
        setAdListener(key, "_video", adListener);
    }

    /**
     * 取消超时
     */
    private void cancelTimeout() {
        // Removing the runnable before nulling both fields makes a second call do nothing.
        if (timeoutRunnable != null) {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
                timeoutHandler = null;
            }
            timeoutRunnable = null;
        }
    }

    /**
     * @return 视频是否已加载完成
     */
    public boolean isReady() {
        // Returns false until the request flow has set a video adapter, and false for any other
        // adapter type.
        if ((adapter != null) && (adapter instanceof AdViewVideoAdapter)) {
            return ((AdViewVideoAdapter) adapter).isVideoReady();
        }
        return false;
    }

    /**
     * 播放视频
     */
    public void show() {
        if ((adapter != null) && (adapter instanceof AdViewVideoAdapter)) {
            ((AdViewVideoAdapter) adapter).showRewardVideo();
        }
    }

    /**
     * 销毁所有实例
     */
    @Override
    public void destroy() {
        // super.destroy runs first, and then the pending timeout and config fetch are removed.
        super.destroy();
        cancelRequests();
    }

    public void requestAd(final WeakReference<Context> contextRef,
                          final String key,
                          final int timeoutSet,
                          final AdViewVideoListener videoListener) {
        this.contextRef = contextRef;
        this.key = key;
        // Values below 3 seconds fall back to 5, so 0 or 2 gives 5000 ms, while 4 gives 4000 ms.
        int time = timeoutSet < 3 ? 5 : timeoutSet;
        maxTimeoutMs = time * 1000;
        // The listener is swapped before the old runnables are cancelled, and isResultReturn is
        // reset afterwards, so the new request starts unanswered.
        registerListener(videoListener);
        cancelRequests();
        isResultReturn = false;
        // Handler() binds to the calling thread's Looper, so requestAd must run on a thread that
        // has one, and the timeout fires on that thread.
        timeoutHandler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isResultReturn) {
                    // Goes through the wrapper, which sets isResultReturn, so a config answer that
                    // arrives after the timeout is ignored.
                    adListener.onAdFailed(new YdError(7423, "拉取激励视频广告时间超时"));
                    //停止请求
                    if (adapter != null) {
                        adapter.requestTimeout();
                    }
                } else {
                    cancelTimeout();
                }
            }
        };
        timeoutHandler.postDelayed(timeoutRunnable, maxTimeoutMs);
        mainHandler = new Handler(Looper.getMainLooper());
        mainScreenRunnable = new Runnable() {
            @Override
            public void run() {
                // Width and height are sent as 0 for video; adCount comes from the field above.
                ConfigHelper.getInstance().requestConfig(key, 0, 0, adCount, new ApiListener() {

                    @Override
                    public void onSuccess(AdRation r) {
                        // A null response, or one that arrives after a result, is dropped without
                        // any callback.
                        if (null != r && !isResultReturn) {
                            uuid = r.uuid;
                            // The order of choice: adInfos in the response go straight to S2S
                            // mode; otherwise one advertiser is picked by weight; with neither,
                            // doS2sMode runs without an ad list.
                            if (r.adInfos != null && r.adInfos.size() > 0) {
                                doS2sMode("_video", r.adInfos);
                            } else if (r.advertiser != null && r.advertiser.size() > 0) {
                                Ration currRation = selectWeightedRation(r.advertiser);
                                requestAd(currRation, "_video");
                            } else {
                                doS2sMode("_video");
                            }
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        // Marks the result so the pending timeout only clears itself instead of
                        // sending a second failure.
                        isResultReturn = true;
                        if (adListener == null) return;
                        adListener.onAdFailed(new YdError(error));
                    }
                });
            }
        };
        mainHandler.post(mainScreenRunnable);
    }
}
