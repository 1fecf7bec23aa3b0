/*
 * Requests a banner ad for one placement key and reports the outcome through an
 * AdViewBannerListener. requestAd stores the size and timeout, wraps the caller's listener, arms a
 * timeout on the calling thread's Handler, then posts a runnable to the main looper that fetches
 * config from ConfigHelper. The config answer picks one of three paths: lay out views locally with
 * CommLayoutHelper, pass a weighted Ration to the inherited requestAd, or fall back to doS2sMode.
 * The inherited isResultReturn flag is shared by the timeout and the config callbacks, so a result
 * that already arrived is not followed by a timeout error, and a config answer after the timeout
 * is ignored.
 */
package com.yd.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.base.rest.ConfigHelper;
import com.yd.common.helper.CommLayoutHelper;
import com.yd.common.listener.ApiListener;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.AdRation;
import com.yd.common.pojo.Ration;
import com.yd.common.util.CommConstant;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * banner 广告
 */
public class AdViewBannerManager extends AdViewManager {

    /**
     * Handler and Runnable of the pending timeout; cancelTimeout removes and clears them together.
     */
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    /**
     * Requested size; zero means use a default computed in requestAd, and after requestAd these
     * hold the values sent to the config request before the int cast.
     */
    public float width;
    public float height;
    /**
     * Wrapper around the caller's listener made by registerListener; the callbacks in this file
     * report through it so that isResultReturn gets set.
     */
    private AdViewBannerListener adListener;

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
    private void registerListener(final AdViewBannerListener delegate) {
        // Each callback tolerates a null delegate, and onReceived and onAdFailed mark
        // isResultReturn before forwarding, so the timeout runnable sees the result even when no
        // delegate was given.
        adListener = new AdViewBannerListener() {

            @Override
            public void onClosed() {
                if (delegate == null) return;
                delegate.onClosed();
            }

            @Override
            public void onAdClick(String adId) {
                if (delegate == null) return;
                delegate.onAdClick(adId);
            }

            @Override
            public void onReceived(View view) {
                isResultReturn = true;
                if (delegate == null) return;
                delegate.onReceived(view);
            }

            @Override
            public void onAdFailed(YdError error) {
                isResultReturn = true;
                if (delegate == null) return;
                delegate.onAdFailed(error);
            }
        };
        // Registered under key with the "_banner" suffix, so requestAd must assign this.key before
        // calling registerListener.
        setAdListener(key, "_banner", adListener);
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
        // Parent teardown first, then the timeout and the pending config runnable are removed so
        // neither fires on a destroyed manager.
        super.destroy();
        cancelRequests();
    }

    /**
     * 获取广告
     *
     * @param contextRef       上下文
     * @param key              广告位
     * @param minW             Banner view的宽度
     * @param minH             Banner view的高度
     * @param timeoutSet       拉取广告超时时间(秒)
     * @param bannerListener   广告回调接口
     */
    public void requestAd(final WeakReference<Context> contextRef,
                          final String key,
                          float minW, float minH, final int timeoutSet, AdViewBannerListener bannerListener) {
        this.contextRef = contextRef;
        this.key = key;
        this.width = minW;
        this.height = minH;
        // The timeout floors at 3 seconds: timeoutSet 1 gives 3000 ms, timeoutSet 10 gives 10000
        // ms.
        int time = timeoutSet < 3 ? 3 : timeoutSet;
        maxTimeoutMs = time * 1000;
        // The wrapper is replaced on every call, and cancelRequests then drops the previous
        // request's pending runnables.
        registerListener(bannerListener);
        cancelRequests();
        // Reset so a previous request's result does not suppress this request's timeout or config
        // answer.
        isResultReturn = false;
        // The no-argument Handler binds to the calling thread's Looper, so requestAd has to run on
        // a thread that has one, such as the main thread.
        timeoutHandler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs once after maxTimeoutMs: with no result yet it reports error 7423 and tells
                // the adapter to stop; otherwise it only clears itself.
                if (!isResultReturn) {
                    adListener.onAdFailed(new YdError(7423, "拉取Banner广告时间超时"));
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
        // A zero width defaults to DeviceUtil.px2dip of the device width, and a zero height to
        // width / 6.4, so a width of 360 gives a height of 56.25, sent as 56 after the int cast.
        if (width == 0)
            width = DeviceUtil.px2dip(DeviceUtil.getMobileWidth());
        if (height == 0)
            height = width / 6.4f;
        // The config fetch is posted to the main looper rather than run inline, so it starts after
        // requestAd returns and cancelRequests can still remove it until then.
        mainHandler = new Handler(Looper.getMainLooper());
        mainScreenRunnable = new Runnable() {
            @Override
            public void run() {
                // Asks for one ad (count 1) at the banner size truncated to int.
                ConfigHelper.getInstance().requestConfig(key, (int) width, (int) height, 1, new ApiListener() {

                    private void requestFromRation(Ration ration) {
                        requestAd(ration, "_banner");
                    }

                    @Override
                    public void onSuccess(AdRation r) {
                        // Ignores a null answer and any answer that comes after a result or the
                        // timeout has already set isResultReturn.
                        if (null != r && !isResultReturn) {
                            uuid = r.uuid;
                            // Branch order: local ad infos win over advertiser rations, and
                            // doS2sMode is the fallback when both lists are null or empty.
                            if (r.adInfos != null && r.adInfos.size() > 0) {
                                commLayoutHelper = new CommLayoutHelper();
                                commLayoutHelper.viewManager(contextRef, key, r.adInfos, CommConstant.AdType.BANNER, (int) width, (int) height, new OnYqAdListener() {
                                    @Override
                                    public void onAdViewReceived(View view) {
                                        // The result is marked before the null check, so a null
                                        // view still ends the request, but as onAdFailed instead
                                        // of onReceived.
                                        isResultReturn = true;
                                        if (adListener == null) return;
                                        if (view == null) {
                                            adListener.onAdFailed(new YdError("view is null"));
                                            return;
                                        }
                                        adListener.onReceived(view);
                                    }

                                    @Override
                                    public void onAdClick(String adId) {
                                        if (adListener == null) return;
                                        adListener.onAdClick(adId);
                                    }

                                    @Override
                                    public void onAdFailed(YdError error) {
                                        // No flag is set here because the wrapper's onAdFailed
                                        // sets isResultReturn itself.
                                        if (adListener == null) return;
                                        adListener.onAdFailed(error);
                                    }

                                    // Left empty; this path takes its result from
                                    // onAdViewReceived.
                                    @Override
                                    public void onNativeAdReceived(List<AdInfoPoJo> result) {

                                    }
                                });
                            } else if (r.advertiser != null && r.advertiser.size() > 0) {
                                // selectWeightedRation picks one advertiser from the list, and the
                                // choice goes to the inherited requestAd with the "_banner"
                                // suffix.
                                Ration currRation = selectWeightedRation(r.advertiser);
                                requestFromRation(currRation);
                            } else {
                                doS2sMode("_banner");
                            }
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        // A config failure ends the request; the flag keeps the timeout from
                        // reporting a second error.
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
