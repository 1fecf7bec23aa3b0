/*
 * Loads and shows a OneWay rewarded video for one placement through the StrategyTask steps. init
 * builds the SDK ad object by reflection and wires it to adListener, and exec starts loading.
 * adListener maps SDK callbacks to RewardAdListener events and strategyModel error reports. The
 * video is shown from onAdReady, not from show, and only when strategyModel.isTaskYes accepts the
 * task. init must run before exec, or exec reports error 105.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OneWayRewardedAdLoader extends StrategyTask<OneWayRewardedAdLoader> {
    public String logTag = "";
    public String channelPackage = "";
    public String placementId = "";
    public Activity activity;
    public RewardAdListener listener;
    public AdBean adBean;

    /**
     * Set only by init, and it stays null if reflection fails.
     */
    public OWRewardedAd rewardedAd;

    public OneWayRewardedAdLoader() {
    }

    /**
     * The channel argument is not stored. init needs a non-null adBean, although exec tolerates a
     * null one.
     */
    public OneWayRewardedAdLoader(Activity activity, String logTag, String channel, String channelPackage, String placementId,
                            AdBean adBean, RewardAdListener listener) {
        this.activity = activity;
        this.logTag = logTag;
        this.channelPackage = channelPackage;
        this.placementId = placementId;
        this.adBean = adBean;
        this.listener = listener;
        prepareAd();
    }

    public final void prepareAd() {


    }

    @Override
    public OneWayRewardedAdLoader show() {
        return this;
    }

    /**
     * As a field initializer this runs before the constructor body. The callbacks read the outer
     * fields only when invoked, so they see values set later.
     */
    public final OWRewardedAdListener adListener = new OWRewardedAdListener() {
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
            Logger.error(logTag, "onAdFinish");
            // A COMPLETED close calls onReward, and every other close type calls onComplete
            // instead. So one finish event never produces both.
            if (onewayAdCloseType == OnewayAdCloseType.COMPLETED) {
                if(listener != null) {
                    listener.onReward(adBean);
                }
            } else {
                if (listener != null) {
                    listener.onComplete(adBean);
                }
            }
        }

        @Override
        public void onAdReady() {
            // When this check passes, onLoaded fires before the show attempt. When it fails,
            // nothing is called and the video is not shown.
            if (strategyModel.isTaskYes(adBean.getChannelNumber(), placementId, adBean.getThirdAppId(), adBean.getThirdAdsId())) {
                if (listener != null){
                    listener.onLoaded(adBean);
                }
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.show(activity);
                } else {
                    // When the ad object is missing or not ready, a not-ready error is recorded
                    // with the flag true instead of showing the video.
                    strategyModel.setError(adBean.getChannelNumber(), placementId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 107,
                            ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 110, "onVideoReady: video ad no ready, try again"), true);
                }
            }
        }

        @Override
        public void onAdShow(String adId) {
            // The show event is passed on as onShow. This class never calls onExpose or onCached.
            Logger.error(logTag, "onAdShow");
            if (listener != null){
                listener.onShow(adBean);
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
    public OneWayRewardedAdLoader exec() {
        // A null adBean or an empty third-party ad id is reported as 107 with the flag true. For a
        // null bean, the fields of a blank AdBean fill the report.
        if (adBean == null || TextUtils.isEmpty(adBean.getThirdAdsId())) {
            prepareAd();
            AdBean bean = adBean == null ? new AdBean() : adBean;
            strategyModel.setError(bean.getChannelNumber(), placementId, bean.getThirdAppId(), bean.getThirdAdsId(), 107,
                    ErrorFormatter.error(bean.getChannelName(), bean.getChannelNumber(), 107, "adId empty error"), true);
            Logger.error(logTag, new ErrorInfo(107, "adId empty error"));
        } else if (rewardedAd != null ) {
            if (listener != null) {
                // onRequest precedes loadAd, and the load results arrive later through adListener.
                listener.onRequest(adBean);
            }
            rewardedAd.loadAd();
        } else {
            prepareAd();
            // The ad object is still null here, because init was not called or failed. This is
            // reported as 105 with the flag true.
            strategyModel.setError(adBean.getChannelNumber(), placementId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 105,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 105, "ad api object null"), true);
            Logger.error(logTag, new ErrorInfo(105, "ad api object null"));
        }
        return this;
    }

    @Override
    public OneWayRewardedAdLoader init() {
        // Builds the ad object only while it is null, so repeated calls keep the first instance
        // and a failed attempt is tried again on the next call.
        if (rewardedAd == null) {
            try {
                // Looks up channelPackage + ".Ad.OWRewardedAd" and calls its (Activity, String,
                // OWRewardedAdListener) constructor with the activity, the third-party ad id and
                // adListener.
                rewardedAd = (OWRewardedAd) getInstanceConstructor(String.format("%s.%s", channelPackage, "Ad.OWRewardedAd"), Activity.class, String.class, OWRewardedAdListener.class).newInstance(activity, adBean.getThirdAdsId(), adListener);
            } catch (ClassNotFoundException e) {
                prepareAd();
                // Each reflection failure is recorded as 106 with the flag false and also logged
                // with the same message, and the ad object stays null.
                strategyModel.setError(adBean.getChannelNumber(), placementId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106,
                        ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
                Logger.error(logTag, new ErrorInfo(106, "No channel package at present " + e.getMessage()));
            } catch (NoSuchMethodException e) {
                prepareAd();
                strategyModel.setError(adBean.getChannelNumber(), placementId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106,
                        ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);
                Logger.error(logTag, new ErrorInfo(106, "Channel interface error " + e.getMessage()));
            } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
                prepareAd();
                strategyModel.setError(adBean.getChannelNumber(), placementId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106,
                        ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
                Logger.error(logTag, new ErrorInfo(106, "unknown error " + e.getMessage()));
            }
        }
        return this;
    }
}
