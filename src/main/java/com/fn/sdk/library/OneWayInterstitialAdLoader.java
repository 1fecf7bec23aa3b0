/*
 * Loads and shows a OneWay interstitial ad for one placement through the StrategyTask steps. init
 * builds the SDK ad object by reflection and wires it to adListener. exec starts loading, and
 * adListener turns SDK callbacks into AdEventCallback events and strategyModel error reports. The
 * ad is displayed from onAdReady, not from show, and only when strategyModel.isTaskYes accepts the
 * task. init must run before exec, or exec reports error 105.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;

import mobi.oneway.export.Ad.OWInterstitialAd;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OneWayInterstitialAdLoader extends StrategyTask<OneWayInterstitialAdLoader> {
    public String logTag = "";
    public String channelPackage = "";
    public String placementId = "";
    public Activity activity;
    public AdEventCallback listener;
    public AdBean adBean;

    /**
     * Set only by init, and it stays null if reflection fails.
     */
    public OWInterstitialAd interstitialAd;

    public OneWayInterstitialAdLoader() {
    }

    /**
     * The channel argument is not stored. adBean must be non-null, because init, exec and the
     * callbacks read it without a check.
     */
    public OneWayInterstitialAdLoader(Activity activity, String logTag, String channel, String channelPackage, String placementId,
                                AdBean adBean, AdEventCallback listener) {
        this.activity = activity;
        this.logTag = logTag;
        this.channelPackage = channelPackage;
        this.placementId = placementId;
        this.adBean = adBean;
        this.listener = listener;
    }

    @Override
    public OneWayInterstitialAdLoader show() {

        return this;
    }

    /**
     * As a field initializer this runs before the constructor body. The callbacks read logTag,
     * listener, adBean and the ad object only when invoked, so they see values set later.
     */
    public final OWInterstitialAdListener adListener = new OWInterstitialAdListener() {
        @Override
        public void onAdClick(String adId) {
            Logger.error(logTag, "onAdClick");
            if (listener != null) {
                listener.onClick(adBean);
            }
        }

        @Override
        public void onAdClose(String adId, OnewayAdCloseType onewayAdCloseType) {
            Logger.error(logTag, "onAdClose");
            if (listener != null) {
                listener.onClose(adBean);
            }
        }

        @Override
        public void onAdFinish(String adId, OnewayAdCloseType onewayAdCloseType, String extra) {
            // The finish event is only logged, and the listener is not told.
            Logger.error(logTag, "onAdFinish");
        }

        @Override
        public void onAdReady() {
            // onOpen fires whenever this check passes, even if the ad object is null or not ready
            // and nothing is shown. When the check fails, nothing is called.
            if (strategyModel.isTaskYes(adBean.getChannelNumber(), placementId, adBean.getThirdAppId(), adBean.getThirdAdsId())) {
                if (interstitialAd != null) {
                    if(interstitialAd.isReady()){
                        interstitialAd.show(activity);
                    }
                }
                if (listener != null) {
                    listener.onOpen(adBean);
                }
            }
        }

        @Override
        public void onAdShow(String adId) {
            Logger.error(logTag, "onAdShow");
            if (listener != null) {
                listener.onExposure(adBean);
            }
        }

        @Override
        public void onSdkError(OnewaySdkError onewaySdkError, String message) {
            // Records code 107 with the SDK's message in strategyModel and the log, while the
            // listener gets no error callback.
            strategyModel.setError(adBean.getChannelNumber(), placementId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 107,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 107, message), true);
            Logger.error(logTag, new ErrorInfo(107, String.format("onSdkError: on ad error, %d, %s", 107, message)));
        }
    };

    @Override
    public OneWayInterstitialAdLoader exec() {
        // An empty third-party ad id is reported as error 107 with the flag true, before the ad
        // object is even checked.
        if (TextUtils.isEmpty(adBean.getThirdAdsId())) {
            strategyModel.setError(adBean.getChannelNumber(), placementId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 107,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 107, "adId empty error"), true);
            Logger.error(logTag, new ErrorInfo(107, "adId empty error"));
        } else if (interstitialAd != null) {
            if (listener != null) {
                // onRequest precedes loadAd, and the load results arrive later through adListener.
                listener.onRequest(adBean);
            }
            interstitialAd.loadAd();
        } else {
            // The ad object is still null here, which means init was not called or failed. This is
            // reported as 105 with the flag false.
            strategyModel.setError(adBean.getChannelNumber(), placementId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 105,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 105, "ad api object null"), false);
            Logger.error(logTag, new ErrorInfo(105, "ad api object null"));
        }
        return this;
    }

    @Override
    public OneWayInterstitialAdLoader init() {
        // Builds the ad object only while it is null, so repeated calls keep the first instance
        // and a failed attempt is tried again on the next call.
        if (interstitialAd == null) {
            try {
                // Looks up channelPackage + ".Ad.OWInterstitialAd" (for example,
                // mobi.oneway.export gives mobi.oneway.export.Ad.OWInterstitialAd). It then calls
                // the class's (Activity, String, OWInterstitialAdListener) constructor with the
                // activity, the third-party ad id and adListener.
                interstitialAd = (OWInterstitialAd) getInstanceConstructor(String.format("%s.%s", channelPackage, "Ad.OWInterstitialAd"), Activity.class, String.class, OWInterstitialAdListener.class).newInstance(activity, adBean.getThirdAdsId(), adListener);
            } catch (NoSuchMethodException e) {
                // Each reflection failure is recorded as code 106 with its own message prefix and
                // the flag false. It is not logged, and the ad object stays null.
                strategyModel.setError(adBean.getChannelNumber(), placementId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106,
                        ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);
            } catch (ClassNotFoundException e) {
                strategyModel.setError(adBean.getChannelNumber(), placementId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106,
                        ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
            } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
                strategyModel.setError(adBean.getChannelNumber(), placementId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106,
                        ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
            }
        }
        return this;
    }
}
