/*
 * Runs a TopOn splash ad for one placement as a StrategyTask. init() builds an ATSplashAd by
 * reflection and passes splashListener to its constructor, and exec() requests the load.
 * onAdLoaded shows the ad in the container while the strategy model still counts the task as
 * active. Failures go to strategyModel with 105 when no ad object exists, 106 for reflection
 * errors, and 107 for an empty id or a failed load. Click, close and load events are passed to the
 * BasicAdListener. adBean must be non-null for every method.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;

import java.lang.reflect.InvocationTargetException;

/**
 *  TopOn 开屏广告任务
 */
public class TopOnSplashAdapter extends StrategyTask<TopOnSplashAdapter> {
    public String tag = "";
    public AdBean adBean;
    public BasicAdListener adListener;
    public Activity activity;
    /**
     * View the splash is shown in; passed to show() in onAdLoaded.
     */
    public ViewGroup container;
    public String placeId = "";
    public ATSplashAd splashAd;

    public TopOnSplashAdapter(Activity activity, String tag, String channel, String channelPackage, ViewGroup container, String placeId, AdBean adBean, BasicAdListener adListener) {
        super();
        this.tag = tag;
        this.activity = activity;
        this.container = container;
        this.placeId = placeId;

        this.adBean = adBean;
        this.adListener = adListener;
    }

    /**
     * A final field initializer, so it exists before init() passes it to the ATSplashAd
     * constructor.
     */
    public final ATSplashAdListener splashListener = new ATSplashAdListener() {
        @Override
        public void onAdClick(ATAdInfo entity) {
            Logger.error(tag, "onSplashAdClicked");
            if (adListener != null) {
                adListener.onClick(adBean);
            }
        }

        @Override
        public void onAdDismiss(ATAdInfo entity, IATSplashEyeAd iatSplashEyeAd) {
            Logger.error(tag, "onSplashClosed");
            if (adListener != null) {
                adListener.onClose(adBean);
            }
        }

        @Override
        public void onAdLoaded() {
            Logger.error(tag, "onSplashAdSuccessLoad");
            boolean taskStatus = strategyModel.isTaskYes(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId());
            // Showing needs both an active task and an ad object, but onLoaded is sent in every
            // case, even when nothing is shown.
            if (taskStatus && splashAd != null) {
                splashAd.show(activity, container);
            }
            if (adListener != null) {
                adListener.onLoaded(adBean);
            }
        }

        @Override
        public void onAdShow(ATAdInfo entity) {
            // Only logged; this event is not passed to adListener.
            Logger.error(tag, "onSplashAdSuccessPresent");
        }

        @Override
        public void onNoAdError(AdError adError) {
            // The recorded code is 107, and the SDK's code, parsed to an int, goes into the
            // message with its description. For example, "3001" and d give "code:3001,
            // message:d}".
            strategyModel.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 107, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), Integer.parseInt(adError.getCode()), adError.getDesc()), true);
            Logger.error(tag, new ErrorInfo(107, String.format("onSplashAdFailToLoad: on ad error, %d, %s", Integer.parseInt(adError.getCode()), adError.getDesc())));
        }
    };

    @Override
    public TopOnSplashAdapter exec() {
        // An empty third-party ad id fails with 107, with 106 in the message. A null splashAd,
        // meaning init() was not run or failed, fails with 105.
        if (TextUtils.isEmpty(adBean.getThirdAdsId())) {
            strategyModel.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 107, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "adId empty error"), true);
            Logger.error(tag, new ErrorInfo(107, "adId empty error"));
        } else {
            if (null != splashAd) {
                if (null != adListener) {
                    // onRequest is sent just before loadAd(), and only when the ad object exists.
                    adListener.onRequest(adBean);
                }
                splashAd.loadAd();
            } else {
                strategyModel.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 105, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 105, "ad api object null"), false);
                Logger.error(tag, new ErrorInfo(105, "ad api object null"));
            }
        }
        return this;
    }

    @Override
    public TopOnSplashAdapter init() {
        // Builds the object only once. On any reflection failure splashAd stays null, the error is
        // recorded with 106 and a false flag and logged, and a later exec() reports 105.
        if (splashAd == null) {
            try {
                // The constructor takes (Context, String, ATSplashAdListener): the activity, the
                // third-party ad id and splashListener, so callbacks are bound when the object is
                // created.
                splashAd = (ATSplashAd) getInstanceConstructor(String.format("%s.%s", "com.anythink.splashad", "api.ATSplashAd"), Context.class, String.class, ATSplashAdListener.class).newInstance(activity, adBean.getThirdAdsId(), splashListener);
            } catch (NoSuchMethodException e) {
                strategyModel.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
                Logger.error(tag, new ErrorInfo(106, "No channel package at present " + e.getMessage()));
            } catch (ClassNotFoundException e) {
                strategyModel.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);
                Logger.error(tag, new ErrorInfo(106, "Channel interface error " + e.getMessage()));
            } catch (IllegalAccessException e) {
                strategyModel.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
                Logger.error(tag, new ErrorInfo(106, "unknown error " + e.getMessage()));
            } catch (InvocationTargetException e) {
                strategyModel.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
                Logger.error(tag, new ErrorInfo(106, "unknown error " + e.getMessage()));
            } catch (InstantiationException e) {
                strategyModel.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
                Logger.error(tag, new ErrorInfo(106, "unknown error " + e.getMessage()));
            }
        }
        return this;
    }

    @Override
    public TopOnSplashAdapter show() {
        return this;
    }
}
