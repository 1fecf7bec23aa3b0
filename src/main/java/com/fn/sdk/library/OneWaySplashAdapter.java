/*
 * Runs one splash ad through the OneWay SDK as a strategy task. init creates an OWSplashAd by
 * reflection from the configured package, and exec loads it, so init must come first.
 * splashListener receives the SDK callbacks. Failures are recorded on the inherited strategyModel
 * with codes 105, 106 or 107 instead of being thrown. When the ad is ready, it is shown in the
 * container only if strategyModel.isTaskYes approves this channel. The listener hears request,
 * loaded, exposure, click and close events, and show does nothing.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import mobi.oneway.export.Ad.OWSplashAd;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

public class OneWaySplashAdapter extends StrategyTask<OneWaySplashAdapter> {
    private String logTag = "";

    /**
     * Package prefix; init appends ".Ad.OWSplashAd" to it to form the class name to load.
     */
    private String sdkPackage = "";

    private String placement = "";
    private AdBean channelInfo;

    private BasicAdListener listener;

    private Activity activity;

    private OWSplashAd splashAd;
    private ViewGroup container;

    public OneWaySplashAdapter() {
    }

    public OneWaySplashAdapter(Activity activity,
                               String logTag,
                               String channel,
                               String sdkPackage,
                               ViewGroup container,
                               String placement,
                               AdBean channelInfo,
                               BasicAdListener listener) {
        this.logTag = logTag;
        this.sdkPackage = sdkPackage;
        this.activity = activity;
        this.container = container;
        this.placement = placement;
        this.channelInfo = channelInfo;
        this.listener = listener;
    }

    @Override
    public OneWaySplashAdapter init() {
        // The SDK object is built only once; later init calls keep the existing one.
        if (splashAd == null) {

            try {
                // Looks up the (Activity, String, OWSplashAdListener) constructor and passes the
                // channel's thirdAdsId and splashListener, so SDK callbacks reach this instance.
                Constructor<?> constructor = getInstanceConstructor(String.format("%s.%s", sdkPackage, "Ad.OWSplashAd"), Activity.class, String.class, OWSplashAdListener.class);
                splashAd = (OWSplashAd) constructor.newInstance(activity, channelInfo.getThirdAdsId(), splashListener);
            } catch (NoSuchMethodException e) {
                // Each reflection failure records code 106 with false as the final argument,
                // whereas errors during loading pass true. splashAd stays null, so a later exec
                // records 105.
                strategyModel.setError(
                        channelInfo.getChannelNumber(),
                        placement,
                        channelInfo.getThirdAppId(),
                        channelInfo.getThirdAdsId(),
                        106,
                        ErrorFormatter.error(channelInfo.getChannelName(), channelInfo.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false
                );
                Logger.error(logTag, new ErrorInfo(106, "No channel package at present " + e.getMessage()));
            } catch (ClassNotFoundException e) {
                strategyModel.setError(
                        channelInfo.getChannelNumber(),
                        placement,
                        channelInfo.getThirdAppId(),
                        channelInfo.getThirdAdsId(),
                        106,
                        ErrorFormatter.error(channelInfo.getChannelName(), channelInfo.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false
                );
                Logger.error(logTag, new ErrorInfo(106, "Channel interface error " + e.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                strategyModel.setError(
                        channelInfo.getChannelNumber(),
                        placement,
                        channelInfo.getThirdAppId(),
                        channelInfo.getThirdAdsId(),
                        106,
                        ErrorFormatter.error(channelInfo.getChannelName(), channelInfo.getChannelNumber(), 106, "unknown error " + e.getMessage()), false
                );
                Logger.error(logTag, new ErrorInfo(106, "unknown error " + e.getMessage()));
            }

        }

        return this;
    }

    @Override
    public OneWaySplashAdapter exec() {
        // An empty ad id records 107 and skips loading, whether or not init succeeded.
        if (TextUtils.isEmpty(channelInfo.getThirdAdsId())) {
            strategyModel.setError(
                    channelInfo.getChannelNumber(),
                    placement,
                    channelInfo.getThirdAppId(),
                    channelInfo.getThirdAdsId(),
                    107,
                    ErrorFormatter.error(channelInfo.getChannelName(), channelInfo.getChannelNumber(), 107, "adId empty error"), true
            );
            Logger.error(logTag, new ErrorInfo(107, "adId empty error"));
        } else {
            if (splashAd != null) {
                // onRequest is called before loadSplashAd, so the request event comes before any
                // SDK callback.
                if (listener != null) {
                    listener.onRequest(channelInfo);
                }
                splashAd.loadSplashAd();
            } else {
                // Reached when init failed or was never called.
                strategyModel.setError(
                        channelInfo.getChannelNumber(),
                        placement,
                        channelInfo.getThirdAppId(),
                        channelInfo.getThirdAdsId(),
                        105,
                        ErrorFormatter.error(channelInfo.getChannelName(), channelInfo.getChannelNumber(), 105, "ad api object null"), false
                );
                Logger.error(logTag, new ErrorInfo(105, "ad api object null"));
            }
        }
        return this;
    }

    @Override
    public OneWaySplashAdapter show() {
        // Nothing to do here; the ad is displayed from onAdReady.
        return this;
    }

    /**
     * 1、广告load 成功回调
     * 2、广告关闭回调
     * 3、开屏点击回调
     */
    private final OWSplashAdListener splashListener = new OWSplashAdListener() {

        @Override
        public void onAdReady() {
            Logger.error(logTag, "onAdReady");
            // The ad is displayed only when strategyModel approves this channel and placement;
            // listener.onLoaded is called in both cases.
            if (strategyModel.isTaskYes(channelInfo.getChannelNumber(), placement, channelInfo.getThirdAppId(), channelInfo.getThirdAdsId())) {
                if (splashAd != null) {
                    splashAd.showSplashAd(container);
                }
            }
            if (listener != null) {
                listener.onLoaded(channelInfo);
            }
        }

        @Override
        public void onAdError(OnewaySdkError onewaySdkError, String message) {
            // Every SDK error is recorded as 107; the SDK's error value is ignored and only its
            // message is kept.
            strategyModel.setError(
                    channelInfo.getChannelNumber(), placement,
                    channelInfo.getThirdAppId(),
                    channelInfo.getThirdAdsId(),
                    107,
                    ErrorFormatter.error(channelInfo.getChannelName(), channelInfo.getChannelNumber(), 107, message), true);
            Logger.error(logTag, new ErrorInfo(107, String.format("onAdError: on ad error, %d, %s", 107, message)));
        }

        @Override
        public void onAdShow() {
            Logger.error(logTag, "onAdShow");
            if (listener != null) {
                listener.onExposure(channelInfo);
            }
        }

        @Override
        public void onAdClick() {
            Logger.error(logTag, "onAdClick");
            if (listener != null) {
                listener.onClick(channelInfo);
            }
        }

        // The SDK's finish event is passed to the listener as a close.
        @Override
        public void onAdFinish() {
            Logger.error(logTag, "onAdFinish");
            if (listener != null) {
                listener.onClose(channelInfo);
            }
        }
    };

}
