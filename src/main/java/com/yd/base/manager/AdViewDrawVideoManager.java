/*
 * Requests draw-style video ads for one placement key and hands them to an
 * AdViewDrawVideoListener, each view wrapped with an "AD" label. requestAd stores the arguments,
 * wraps the listener, arms a timeout on the calling thread's Handler and posts a config fetch to
 * the main looper. If the config answer has ad infos, they go to doS2sMode with the list; an
 * advertiser list yields one weighted Ration for the inherited requestAd; otherwise doS2sMode runs
 * without ads. The inherited isResultReturn flag is shared between the timeout runnable and these
 * callbacks.
 */
package com.yd.base.manager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.interfaces.AdViewDrawVideoListener;
import com.yd.base.rest.ConfigHelper;
import com.yd.common.listener.ApiListener;
import com.yd.common.pojo.AdRation;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdViewDrawVideoManager extends AdViewManager {

    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    /**
     * adCount is sent as the requested count, while width, height and container are only stored
     * here; the config request itself is sent with size 0 x 0.
     */
    public int adCount;
    public float width;
    public float height;
    public ViewGroup container;
    private AdViewDrawVideoListener adListener;

    /**
     * Builds a wrap-content FrameLayout holding the ad view and then an 18 dp square text label
     * reading "AD"; the label is added second so it is drawn above the ad. contextRef must still
     * hold its Context, since both new views are built from it.
     */
    private View wrapWithAdLabel(View adView) {
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(18), DeviceUtil.dip2px(18));
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        int margin = DeviceUtil.dip2px(5);
        labelParams.setMargins(0, 0, margin, margin);
        TextView adLabel = new TextView(contextRef.get());
        adLabel.setLayoutParams(labelParams);
        adLabel.setTextSize(10);
        adLabel.setGravity(Gravity.CENTER);
        adLabel.setText("AD");
        adLabel.setTextColor(Color.parseColor("#33ffffff"));
        adLabel.setBackgroundColor(Color.parseColor("#114e4e4e"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout frameLayout = new FrameLayout(contextRef.get());
        frameLayout.setLayoutParams(params);
        frameLayout.addView(adView);
        frameLayout.addView(adLabel);
        return frameLayout;
    }

    /**
     * Clears the timeout first, then the pending config runnable, and nulls both handlers so a
     * repeated call does nothing more.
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

    /**
     * Wraps the caller's listener; onAdViewLoaded and onAdFailed set isResultReturn so the timeout
     * stays quiet, and a null delegate is tolerated.
     */
    private void registerListener(final AdViewDrawVideoListener delegate) {
        adListener = new AdViewDrawVideoListener() {
            @Override
            public void onAdViewLoaded(List<View> adViewList) {
                isResultReturn = true;
                if (delegate == null) return;
                // Builds a new list of wrapped views in the same order, so the incoming list
                // itself is not modified.
                List<View> result = new ArrayList<>();
                for (View view : adViewList) {
                    result.add(wrapWithAdLabel(view));
                }
                delegate.onAdViewLoaded(result);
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
            public void onAdFailed(YdError error) {
                isResultReturn = true;
                if (delegate == null) return;
                delegate.onAdFailed(error);
            }
        };
        // Registered under key with the "_draw_video" suffix, so key must be assigned before this
        // runs.
        setAdListener(key, "_draw_video", adListener);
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
    }

    public void requestAd(final WeakReference<Context> contextRef,
                          final String key,
                          ViewGroup container, final int adCount,
                          final int timeoutSet,
                          float width, float height,
                          AdViewDrawVideoListener drawVideoListener) {
        this.contextRef = contextRef;
        this.key = key;
        this.container = container;
        this.width = width;
        this.height = height;
        // Timeouts below 3 seconds become 5, not 3: timeoutSet 2 gives 5000 ms, and timeoutSet 3
        // gives 3000 ms.
        int time = timeoutSet < 3 ? 5 : timeoutSet;
        this.adCount = adCount;
        maxTimeoutMs = time * 1000;
        // The listener is replaced before cancelRequests drops the previous request's runnables.
        registerListener(drawVideoListener);
        cancelRequests();
        // Reset so an earlier result does not mask this request's timeout or config answer.
        isResultReturn = false;
        // The no-argument Handler uses the calling thread's Looper, so requestAd needs a thread
        // that has one.
        timeoutHandler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Fires once: with no result it reports error 7423 and tells the adapter to stop,
                // otherwise it only clears itself.
                if (!isResultReturn) {
                    adListener.onAdFailed(new YdError(7423, "拉取Draw视频广告时间超时"));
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
        // Posting to the main looper defers the fetch until after requestAd returns, and
        // cancelRequests can still remove it until it runs.
        mainHandler = new Handler(Looper.getMainLooper());
        mainScreenRunnable = new Runnable() {
            @Override
            public void run() {
                // The size is sent as 0 x 0, and adCount as the number of ads wanted; the width
                // and height arguments are not used here.
                ConfigHelper.getInstance().requestConfig(key, 0, 0, adCount, new ApiListener() {

                    private void requestFromRation(Ration ration) {
                        requestAd(ration, "_draw_video");
                    }

                    @Override
                    public void onSuccess(AdRation r) {
                        // Ignores a null answer and any answer that arrives after a result or the
                        // timeout.
                        if (null != r && !isResultReturn) {
                            uuid = r.uuid;
                            // Ad infos are preferred, then advertiser rations, then doS2sMode with
                            // no list.
                            if (r.adInfos != null && r.adInfos.size() > 0) {
                                doS2sMode("_draw_video", r.adInfos);
                            } else if (r.advertiser != null && r.advertiser.size() > 0) {
                                Ration currRation = selectWeightedRation(r.advertiser);
                                requestFromRation(currRation);
                            } else {
                                doS2sMode("_draw_video");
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
