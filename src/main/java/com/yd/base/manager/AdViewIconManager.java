/*
 * Requests an icon ad for one placement key and delivers its View through an AdViewIconListener.
 * requestAd fills in a 128 x 128 default size, wraps the caller's listener, arms a timeout on the
 * calling thread's Handler, then posts a config fetch to the main looper. Ad infos in the answer
 * are laid out locally by CommLayoutHelper as ICON views; otherwise a weighted Ration goes to the
 * inherited requestAd, or doS2sMode runs. The inherited isResultReturn flag, set by the wrapper's
 * display and failure callbacks, keeps the timeout quiet once a result is in and makes late config
 * answers be ignored.
 */
package com.yd.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.yd.base.interfaces.AdViewIconListener;
import com.yd.base.rest.ConfigHelper;
import com.yd.common.helper.CommLayoutHelper;
import com.yd.common.listener.ApiListener;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.AdRation;
import com.yd.common.pojo.Ration;
import com.yd.common.util.CommConstant;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * icon 广告
 */
public class AdViewIconManager extends AdViewManager {

    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    /**
     * Icon size sent to the config request and the layout helper; a zero argument to requestAd
     * becomes 128.
     */
    public int width;
    public int height;

    /**
     * Wrapper made by registerListener; destroy sets it back to null.
     */
    private AdViewIconListener adListener;

    /**
     * 清除请求
     */
    private void cancelRequests() {
        // Timeout first, then the pending config runnable; the handlers are nulled, so a second
        // call finds nothing to remove.
        cancelTimeout();
        if (mainScreenRunnable != null) {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(mainScreenRunnable);
                mainHandler = null;
            }
            mainScreenRunnable = null;
        }
    }

    /**
     * 实例化专门的回调监听
     */
    private void registerListener(final AdViewIconListener delegate) {
        // Each callback tolerates a null delegate, and onAdDisplay and onAdFailed set
        // isResultReturn before forwarding so the timeout sees the result.
        adListener = new AdViewIconListener() {
            @Override
            public void onAdDisplay(View view) {
                isResultReturn = true;
                // A null view is dropped silently: the delegate gets neither onAdDisplay nor
                // onAdFailed, although the request already counts as answered.
                if (null == view) {
                    return;
                }
                if (delegate == null) return;
                delegate.onAdDisplay(view);
            }

            @Override
            public void onAdClick(String adId) {
                if (delegate == null) return;
                delegate.onAdClick(adId);
            }

            @Override
            public void onAdFailed(YdError error) {
                isResultReturn = true;
                if (delegate == null) return;
                delegate.onAdFailed(error);
            }
        };
        // Registered under key with the "_icon" suffix, so key must be assigned first.
        setAdListener(key, "_icon", adListener);
    }

    /**
     * 取消超时
     */
    private void cancelTimeout() {
        if (timeoutRunnable != null) {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
                timeoutHandler = null;
            }
            timeoutRunnable = null;
        }
    }

    /**
     * 销毁所有实例
     */
    @Override
    public void destroy() {
        // Parent teardown first, then the timeout and the pending config runnable are removed.
        super.destroy();
        cancelRequests();
        // With the wrapper gone, helper callbacks that arrive later stop at their adListener null
        // checks.
        adListener = null;
    }

    public void requestAd(final WeakReference<Context> contextRef,
                          final String key,
                          int width, int height,
                          final int timeoutSet, AdViewIconListener adIconListener) {
        this.contextRef = contextRef;
        this.key = key;
        this.width = width;
        this.height = height;
        // Each zero dimension is defaulted on its own, so width 0 and height 64 give 128 x 64.
        if (width == 0) {
            this.width = 128;
        }
        if (height == 0) {
            this.height = 128;
        }
        // Timeouts below 3 seconds become 5: timeoutSet 1 gives 5000 ms, and timeoutSet 4 gives
        // 4000 ms.
        int time = timeoutSet < 3 ? 5 : timeoutSet;
        maxTimeoutMs = time * 1000;
        // The listener is replaced before cancelRequests removes the previous request's runnables.
        registerListener(adIconListener);
        cancelRequests();
        // Reset so an earlier result does not suppress this request's timeout or config answer.
        isResultReturn = false;
        // The no-argument Handler binds to the calling thread's Looper, so requestAd needs a
        // thread that has one.
        timeoutHandler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Fires once: with no result it reports error 7423 and stops the adapter,
                // otherwise it only clears itself.
                if (!isResultReturn) {
                    adListener.onAdFailed(new YdError(7423, "拉取icon广告时间超时"));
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
        // The fetch is posted to the main looper, so it runs after requestAd returns and can still
        // be removed by cancelRequests until then.
        mainHandler = new Handler(Looper.getMainLooper());
        mainScreenRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads AdViewIconManager.this.width and height because the width and height
                // parameters shadow the fields and would still be 0 where the defaults were
                // applied.
                ConfigHelper.getInstance().requestConfig(key, AdViewIconManager.this.width, AdViewIconManager.this.height, 1, new ApiListener() {

                    private void requestFromRation(Ration ration) {
                        requestAd(ration, "_icon");
                    }

                    @Override
                    public void onSuccess(AdRation r) {
                        // Ignores a null answer and any answer that arrives after a result or the
                        // timeout.
                        if (null != r && !isResultReturn) {
                            uuid = r.uuid;
                            // Ad infos win over advertiser rations, and doS2sMode is the fallback
                            // when both are null or empty.
                            if (r.adInfos != null && r.adInfos.size() > 0) {
                                commLayoutHelper = new CommLayoutHelper();
                                commLayoutHelper.viewManager(contextRef, key, r.adInfos, CommConstant.AdType.ICON, AdViewIconManager.this.width, AdViewIconManager.this.height,
                                        new OnYqAdListener() {
                                            @Override
                                            public void onAdViewReceived(View view) {
                                                // Marked before the null check, so a null view ends
                                                // the request as onAdFailed rather than onAdDisplay.
                                                isResultReturn = true;
                                                if (adListener == null) return;
                                                if (view == null) {
                                                    adListener.onAdFailed(new YdError("view is null"));
                                                    return;
                                                }
                                                adListener.onAdDisplay(view);
                                            }

                                            @Override
                                            public void onAdClick(String adId) {
                                                if (adListener == null) return;
                                                adListener.onAdClick(adId);
                                            }

                                            @Override
                                            public void onAdFailed(YdError error) {
                                                if (adListener == null) return;
                                                adListener.onAdFailed(error);
                                            }

                                            @Override
                                            public void onNativeAdReceived(List<AdInfoPoJo> result) {

                                            }
                                        });
                            } else if (r.advertiser != null && r.advertiser.size() > 0) {
                                // One advertiser is chosen by weight and passed to the inherited
                                // requestAd with the "_icon" suffix.
                                Ration currRation = selectWeightedRation(r.advertiser);
                                requestFromRation(currRation);
                            } else {
                                doS2sMode("_icon");
                            }
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        // A config failure ends the request so the timeout does not report a
                        // second error.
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
