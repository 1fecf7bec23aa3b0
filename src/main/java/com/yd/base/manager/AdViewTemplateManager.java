/*
 * Loads a batch of template ad views. requestAd stores the parameters, arms a timeout of
 * maxTimeoutMs and requests config. On success a TemplateListener collects views from S2S
 * templates or successive advertiser rations until the requested count is met or no ration is
 * left, then hands the collected list to the caller. isResultReturn is shared by the timeout
 * runnable and the listener, so each stops acting once a result is marked.
 */
package com.yd.base.manager;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.base.rest.ConfigHelper;
import com.yd.common.listener.ApiListener;
import com.yd.common.pojo.AdRation;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdViewTemplateManager extends AdViewManager {
    public int adCount;
    public int width;
    public int height;
    public int layoutType;
    private AdViewTemplateListener templateListener;
    private List<View> adViews;
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;

    /**
     * Cancels the timeout, empties the collected views and drops the caller listener, so later
     * callbacks stop at their null checks.
     */
    @Override
    public void destroy() {
        super.destroy();

        cancelTimeoutTask();

        if (adViews != null) {
            adViews.clear();
            adViews = null;
        }

        templateListener = null;
    }

    /**
     * Created only for its constructor, which immediately starts loading; remainingCount tracks
     * how many views are still wanted.
     */
    class TemplateListener implements AdViewTemplateListener {
        private int remainingCount;
        private boolean returnPartial = false;

        public TemplateListener(int requestedCount, AdRation adRation) {
            remainingCount = requestedCount;
            // A requested count below 1 falls back to the count from the server config.
            if (requestedCount < 1) {
                remainingCount = adRation.getAdCount();
            }
            if (adRation.adInfos != null && adRation.adInfos.size() > 0) {
                handleS2sTemplate(this, adRation.adInfos);
            } else {
                Ration ration = (adRation.advertiser != null && adRation.advertiser.size() > 0) ? selectWeightedRation(adRation.advertiser) : null;
                requestNextAd(ration);
            }
        }

        /**
         * A null ration falls back to getRollover. When none remains but views are still wanted,
         * returnPartial is set and one last S2S attempt runs with no ad infos.
         */
        private void requestNextAd(Ration ration) {
            if (ration == null) {
                ration = getRollover();
            }
            if (ration != null) {
                requestTemplateAd(ration, this);
            } else {
                if (remainingCount > 0) {
                    returnPartial = true;
                    handleS2sTemplate(this, null);
                }
            }
        }

        @Override
        public void onReceived(List<View> views) {
            if (isResultReturn) {
                return;
            }
            // Example: 3 wanted, the first ration gives 2, leaving 1, so the next ration is tried.
            // A second result of 1 brings it to 0 and all 3 are delivered.
            if (views != null && views.size() > 0) {
                remainingCount -= views.size();
                if (adViews != null) {
                    adViews.addAll(views);
                }
            }
            // In partial mode any result ends the search, even with fewer views than wanted.
            if (returnPartial || remainingCount <= 0) {
                isResultReturn = true;
                if (templateListener == null) {
                    return;
                }

                if (adViews == null || adViews.size() == 0) {
                    return;
                }

                templateListener.onReceived(adViews);
            } else {
                requestNextAd(null);
            }
        }

        @Override
        public void onClosed(View view) {
            if (templateListener == null) {
                return;
            }

            templateListener.onClosed(view);
        }

        @Override
        public void onAdFailed(YdError error) {
            if (isResultReturn) {
                return;
            }
            // In partial mode the collected views win over the error. Before that, a failure only
            // moves on to the next ration.
            if (returnPartial) {
                isResultReturn = true;
                if (templateListener == null) {
                    return;
                }

                if (adViews != null && adViews.size() > 0) {
                    templateListener.onReceived(adViews);
                } else {
                    templateListener.onAdFailed(error);
                }
            } else {
                requestNextAd(null);
            }
        }

        @Override
        public void onAdClick(int index, String uuid) {
            if (templateListener == null) {
                return;
            }

            templateListener.onAdClick(index, uuid);
        }
    }

    //请求模板
    public void requestAd(WeakReference<Context> contextWeakReference, String key, final int adCount, int width, int height, int layoutType, final AdViewTemplateListener adViewAdInterface) {
        this.templateListener = adViewAdInterface;
        this.contextRef = contextWeakReference;
        this.key = key;
        this.adCount = adCount;
        this.width = width;
        this.height = height;
        this.layoutType = layoutType;

        // A fresh list per call, so views from an earlier request are not delivered again.
        adViews = new ArrayList<>();

        cancelTimeoutTask();
        isResultReturn = false;
        // Handler() binds to the calling thread's looper, so requestAd must be called on a thread
        // that has one.
        timeoutHandler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isResultReturn) {
                    isResultReturn = true;
                    if (adViewAdInterface != null) {
                        adViewAdInterface.onAdFailed(new YdError(7423, "拉取模板广告时间超时"));
                    }
                    if (adapter != null){
                        adapter.requestTimeout();
                    }
                } else {
                    cancelTimeoutTask();
                }
            }
        };
        // Fires once after maxTimeoutMs; when no result is marked yet it reports 7423 and tells
        // the adapter.
        timeoutHandler.postDelayed(timeoutRunnable, maxTimeoutMs);

        ConfigHelper.getInstance().requestConfig(this.key, this.width, this.height, this.adCount, new ApiListener() {
            @Override
            public void onSuccess(AdRation adRation) {
                if (adRation != null) {
                    uuid = adRation.uuid;
                    // The instance is not stored; its constructor starts loading and its callbacks
                    // carry the flow on.
                    new TemplateListener(adCount, adRation);
                }
            }

            @Override
            public void onFailed(String error) {
                isResultReturn = true;
                if (adViewAdInterface == null) {
                    return;
                }

                adViewAdInterface.onAdFailed(new YdError(error));
            }
        });
    }

    /**
     * Removes a pending timeout and nulls both fields so requestAd can arm a new one.
     */
    private void cancelTimeoutTask() {
        if (timeoutRunnable != null) {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
                timeoutHandler = null;
            }
            timeoutRunnable = null;
        }
    }
}
