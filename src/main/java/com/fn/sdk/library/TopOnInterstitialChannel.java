/*
 * Runs one AnyThink interstitial placement as a strategy task. init builds the ATInterstitial by
 * reflection and attaches adListener. exec checks the ads id and starts a load, and the listener
 * shows the ad as soon as it has loaded. Failures at each stage are written to strategyModel with
 * a code and a formatted message. Ad events such as request, exposure, open, click and close are
 * forwarded to the AdEventCallback together with the bean. show does nothing itself, since display
 * happens in the load callback.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * operation of an interstitial channel
 */
public class TopOnInterstitialChannel extends StrategyTask<TopOnInterstitialChannel> {
    /**
     * Null until init succeeds; exec and the listener callbacks check it before use.
     */
    public ATInterstitial interstitialAd;
    public String tag = "";
    public String adsType = "";
    public AdBean adBean;
    public AdEventCallback listener;
    public Activity activity;

    public TopOnInterstitialChannel() {
    }

    public TopOnInterstitialChannel(Activity activity, final String tag, final String channel, final String channelPackage, String adsType, AdBean adBean, AdEventCallback listener) {
        this.activity = activity;
        this.tag = tag;
        this.adsType = adsType;
        this.adBean = adBean;
        this.listener = listener;
    }

    @Override
    public TopOnInterstitialChannel init() {
        // init does nothing once an ad object exists, so repeated calls do not create a second
        // one.
        if (interstitialAd == null) {
            Constructor<?> constructor;
            try {
                // The class name is assembled at runtime and looked up through
                // getInstanceConstructor. The constructor must take a Context and a String.
                constructor = getInstanceConstructor(String.format("%s.%s", "com.anythink.interstitial", "api.ATInterstitial"), Context.class, String.class);
                // The activity serves as the Context, and the bean's third-party ads id serves as
                // the placement id.
                interstitialAd = (ATInterstitial) constructor.newInstance(activity, adBean.getThirdAdsId());

                // adListener is set by a field initializer, so it is already non-null when init
                // runs, even though it is declared below.
                interstitialAd.setAdListener(adListener);

            } catch (NoSuchMethodException e) {
                // Each init failure records code 106 with false as the last argument, while the
                // load-time failures below pass true.
                strategyModel.setError(adBean.getChannelNumber(),
                                       adsType,
                                       adBean.getThirdAppId(),
                                       adBean.getThirdAdsId(),
                                       106,
                                       ErrorFormatter.error(adBean.getChannelName(),
                                                            adBean.getChannelNumber(),
                                                            106,
                                                            "Channel interface error " + e.getMessage()),
                                       false);
            } catch (ClassNotFoundException e) {
                // Raised when the class lookup fails; the message reports this as a missing
                // channel package.
                strategyModel.setError(adBean.getChannelNumber(),
                                       adsType,
                                       adBean.getThirdAppId(),
                                       adBean.getThirdAdsId(),
                                       106,
                                       ErrorFormatter.error(adBean.getChannelName(),
                                                            adBean.getChannelNumber(),
                                                            106,
                                                            "No channel package at present " + e.getMessage()),
                                       false);
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                strategyModel.setError(adBean.getChannelNumber(),
                                       adsType,
                                       adBean.getThirdAppId(),
                                       adBean.getThirdAdsId(),
                                       106,
                                       ErrorFormatter.error(adBean.getChannelName(),
                                                            adBean.getChannelNumber(),
                                                            106,
                                                            "unknown error " + e.getMessage()),
                                       false);
            }
        }
        return this;
    }

    /**
     * Callbacks from the ad SDK. Each one reads this instance's fields, so the bean, tag and
     * listener must be set before loading.
     */
    public ATInterstitialExListener adListener = new ATInterstitialExListener() {
        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {
            // 点击
            Logger.error(tag, "onInterstitialAdClicked");
            if (listener != null) {
                listener.onClick(adBean);
            }
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            // adError.getCode() must be numeric text; otherwise Integer.parseInt throws
            // NumberFormatException before anything is recorded.
            Logger.error(tag,
                         new ErrorInfo(107,
                                       String.format("onInterstitialAdVideoError: on ad error, %d, %s", Integer.parseInt(adError.getCode()), adError.getDesc())));
            // Video errors are recorded with code 107, while the formatted message carries the
            // SDK's own code.
            strategyModel.setError(adBean.getChannelNumber(),
                                   adsType,
                                   adBean.getThirdAppId(),
                                   adBean.getThirdAdsId(),
                                   107,
                                   ErrorFormatter.error(adBean.getChannelName(),
                                                        adBean.getChannelNumber(),
                                                        Integer.parseInt(adError.getCode()),
                                                        adError.getDesc()),
                                   true);

        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {
            // 展示
            Logger.error(tag, "onInterstitialAdPlayShow");
            if (listener != null) {
                listener.onExposure(adBean);
            }
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity) {
            // 播放开始
            Logger.error(tag, "onInterstitialAdPlayStart");
            if (listener != null) {
                listener.onOpen(adBean);
            }
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            // 播放结束
            Logger.error(tag, "onInterstitialAdPlayEnd");
        }

        @Override
        public void onInterstitialAdLoaded() {
            // 加载成功, 可展示时立即展示
            Logger.error(tag, "onInterstitialAdLoadSuccess");
            // Shows the ad only when strategyModel.isTaskYes returns true for this channel, ads
            // type and ids, and the ad object reports that it is ready.
            if (strategyModel.isTaskYes(adBean.getChannelNumber(), adsType, adBean.getThirdAppId(), adBean.getThirdAdsId())
                    && interstitialAd != null && interstitialAd.isAdReady()) {
                interstitialAd.show(activity);
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            // Load failures are stored before logging, with code 107 and the SDK's parsed code in
            // the formatted text.
            strategyModel.setError(adBean.getChannelNumber(),
                                   adsType,
                                   adBean.getThirdAppId(),
                                   adBean.getThirdAdsId(),
                                   107,
                                   ErrorFormatter.error(adBean.getChannelName(),
                                                        adBean.getChannelNumber(),
                                                        Integer.parseInt(adError.getCode()),
                                                        adError.getDesc()),
                                   true);
            Logger.error(tag,
                         new ErrorInfo(107,
                                       String.format("onSplashAdFailToLoad: on ad error, %d, %s", Integer.parseInt(adError.getCode()), adError.getDesc())));
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {
            // 关闭
            if (interstitialAd != null) {
                // Starts a new load of the same placement after closing. If that load succeeds,
                // onInterstitialAdLoaded fires again and shows the ad when its checks pass.
                interstitialAd.load();
            }
            Logger.error(tag, "onInterstitialAdClosed");
            if (listener != null) {
                listener.onClose(adBean);
            }
        }

        @Override
        public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {

        }
    };


    @Override
    public TopOnInterstitialChannel exec() {
        // A null or empty ads id is rejected with 107 before any load, and no request event is
        // sent.
        if (TextUtils.isEmpty(adBean.getThirdAdsId())) {
            strategyModel.setError(adBean.getChannelNumber(),
                                   adsType,
                                   adBean.getThirdAppId(),
                                   adBean.getThirdAdsId(),
                                   107,
                                   ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 107, "adId empty error"),
                                   true);
            Logger.error(tag, new ErrorInfo(107, "adId empty error"));
            return this;
        }
        if (interstitialAd != null) {
            // Re-attaches the listener before each load, then reports the request to the callback
            // before the load starts.
            interstitialAd.setAdListener(adListener);
            if (listener != null) {
                listener.onRequest(adBean);
            }
            interstitialAd.load();
        } else {
            // Reached when init was not called or did not create the ad object; recorded as 105.
            strategyModel.setError(adBean.getChannelNumber(),
                                   adsType,
                                   adBean.getThirdAppId(),
                                   adBean.getThirdAdsId(),
                                   105,
                                   ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 105, "ad api object null"),
                                   false);
            Logger.error(tag, new ErrorInfo(105, "ad api object null"));
        }
        return this;
    }

    @Override
    public TopOnInterstitialChannel show() {
        return this;
    }
}
