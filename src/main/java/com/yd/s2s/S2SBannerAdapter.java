/*
 * Adapts a server-to-server banner source to the mediation layer. The static load call registers
 * the class under a type key once the SDK BannerView class is found. initAdapter copies key, uuid,
 * size and the result flag from the banner manager and keeps the activity weakly; handle then
 * builds a BannerView and asks it for an ad. SDK callbacks reach the banner listener, and a
 * received view is dropped if the timeout flag is already set. initAdapter must run before handle,
 * because handle reads the listener and activity reference that it stores.
 */
package com.yd.s2s;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewAdapter;
import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.base.manager.AdViewBannerManager;
import com.yd.base.manager.AdViewManager;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.s2s.sdk.ad.BannerView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Banner
 */
public class S2SBannerAdapter extends AdViewAdapter {

    /**
     * Kept so destroy can release it; null before handle runs and after destroy.
     */
    private BannerView bannerView = null;
    /**
     * Requested width in pixels as given by the manager; zero means unset, and handle then
     * substitutes 640.
     */
    private int adWidth;
    private int adHeight;
    private AdViewBannerListener bannerListener;

    // 注册键 "s2s_" 后的广告类型编号
    private static int getAdType() {
        return 1;
    }

    /**
     * Registers under key "s2s_1" only if the SDK BannerView class loads; when it is absent the
     * exception is swallowed and no adapter is registered for that key.
     */
    public static void load(AdViewAdRegistry adViewAdRegistry) {
        try {
            Class
                    .forName("com.yd.s2s.sdk.ad.BannerView");

            adViewAdRegistry.registerClass("s2s_" + getAdType(), S2SBannerAdapter.class);
        } catch (ClassNotFoundException e) {

        }
    }

    /**
     * Failures are dropped silently when initAdapter found no listener.
     */
    protected void notifyAdFailed(YdError error) {
        if (bannerListener == null) return;
        bannerListener.onAdFailed(error);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (bannerView != null) {
            bannerView.destroy();
            // Cleared so a second destroy does not call destroy on the SDK view again.
            bannerView = null;
        }
    }

    @Override
    public void handle() {
        // Without a listener no outcome can be delivered, so only a log line is written.
        if (bannerListener == null) {
            LogcatUtil.i("回调监听未初始化");
            return;
        }

        if (activityRef == null) {
            bannerListener.onAdFailed(new YdError("未能获取到上下文"));
            return;
        }

        bannerView = new BannerView(activityRef.get(), key, uuid, new OnYqAdListener() {
            @Override
            public void onAdFailed(YdError error) {
                // A failure still counts as a returned result.
                isResultReturn = true;
                notifyAdFailed(error);
            }

            @Override
            public void onAdViewReceived(View bannerView) {
                // A view arriving after the timeout flag is set is discarded without notifying
                // anyone.
                if (isTimeout) return;
                if (bannerView == null) return;
                if (bannerListener == null) return;
                // Success is recorded before the view reaches the listener.
                onSuccess();
                bannerListener.onReceived(bannerView);
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> list) {

            }

            @Override
            public void onAdClick(String clickUrl) {
                if (bannerListener == null) return;
                bannerListener.onAdClick(clickUrl);
            }
        });

        // Only zero values are replaced: a manager size of 0 by 50 becomes a 640 by 50 request.
        if (adWidth == 0) {
            adWidth = 640;
        }

        if (adHeight == 0) {
            adHeight = 100;
        }
        bannerView.loadAd(adWidth, adHeight);
    }

    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        super.initAdapter(context, adViewManager, ration);

        // Assumes the context is an Activity; any other Context throws ClassCastException here.
        activityRef = new WeakReference<Activity>((Activity) context);
        this.ration = ration;

        // Every value is read from the manager held by the base class, which must be an
        // AdViewBannerManager; width and height are truncated to int by the cast.
        key = ((AdViewBannerManager) adViewManagerReference.get()).key;
        uuid = ((AdViewBannerManager) adViewManagerReference.get()).uuid;
        adWidth = (int) ((AdViewBannerManager) adViewManagerReference.get()).width;
        adHeight = (int) ((AdViewBannerManager) adViewManagerReference.get()).height;
        isResultReturn = ((AdViewBannerManager) adViewManagerReference.get()).isResultReturn;
        // Looked up by key with the _banner suffix; a null result makes handle return early.
        bannerListener = (AdViewBannerListener) adViewManager.getAdInterface(key, "_banner");
    }
}
