/*
 * Adapts an interstitial ad SDK to the StrategyTask flow. init() gets an InstlManager by
 * reflectively invoking the static createInstlAd on com.kuaiyou.open.AdManager, and it must run
 * before exec(), which uses that manager. exec() rejects an empty third-party ad id; otherwise it
 * reports onRequest, starts the load and attaches the shared listener. The listener relays SDK
 * events to the AdEventCallback. When the ad is ready, it shows the ad only if
 * strategyModel.isTaskYes approves this task. Failures go to strategyModel.setError, and show()
 * does nothing, so the ad is displayed only from onAdReady.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;

import com.kuaiyou.open.InstlManager;
import com.kuaiyou.open.interfaces.AdViewInstlListener;

import java.lang.reflect.InvocationTargetException;

public class AdViewInterstitialTask extends StrategyTask<AdViewInterstitialTask> {

    public Activity activity;
    public AdBean adRequest;
    public AdEventCallback callback;

    /**
     * Defaults to an empty string, so log calls get a non-null tag when the no-argument
     * constructor is used.
     */
    public String tag = "";
    /**
     * With the channel number and the third-party app and ad ids, this forms the key passed to
     * every strategyModel call.
     */
    public String dynamicKey = "";

    /**
     * Filled by init(); it stays null when reflection fails, so init() must succeed before exec().
     */
    public InstlManager instlManager;

    /**
     * One listener per task; it reads the task fields when each event arrives, so it uses whatever
     * values are assigned after construction.
     */
    public final AdViewInstlListener listener = new AdViewInstlListener() {

        @Override
        public void onAdClicked() {
            Logger.error(tag, "onAdClicked");
            if (callback != null) {
                callback.onClick(adRequest);
            }
        }

        @Override
        public void onAdClosed() {
            Logger.error(tag, "onAdClosed");
            if (callback != null) {
                callback.onClose(adRequest);
            }

        }

        @Override
        public void onAdDisplayed() {
            Logger.error(tag, "onAdDisplayed");
            if (callback != null) {
                callback.onExposure(adRequest);
            }
        }

        @Override
        public void onAdFailedReceived(String errorInof) {
            Logger.error(tag, "FailedReceived : " + errorInof);
            // A receive failure is recorded with code 107 and the final flag true, whereas init()
            // failures pass false; no callback method fires here.
            strategyModel.setError(adRequest.getChannelNumber(), dynamicKey,
                    adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 107,
                    ErrorFormatter.error(adRequest.getChannelName(), adRequest.getChannelNumber(), 107, "FailedReceived : " + errorInof), true);
        }

        @Override
        public void onAdReady() {
            Logger.error(tag, "onAdReady");
            if (callback != null) {
                callback.onCached(adRequest);
            }
            // onCached fires for every ready ad, but the ad is shown only if the strategy approves
            // this task for the same channel, key and ids.
            if (strategyModel.isTaskYes(adRequest.getChannelNumber(), dynamicKey, adRequest.getThirdAppId(), adRequest.getThirdAdsId())) {
                if (instlManager != null) {
                    instlManager.showInstl(activity);
                }
            }

        }

        @Override
        public void onAdReceived() {
            Logger.error(tag, "onAdReceived");

        }
    };

    public AdViewInterstitialTask() {
        super();
    }

    public AdViewInterstitialTask(Activity activity, String tag, String channel, String channelPackage, String dynamicKey, AdBean adRequest, AdEventCallback callback) {
        super();
        this.activity = activity;
        this.tag = tag;
        this.dynamicKey = dynamicKey;
        this.adRequest = adRequest;
        this.callback = callback;
    }


    @Override
    public AdViewInterstitialTask exec() {

        // TextUtils.isEmpty treats null and "" alike; either way the failure is recorded and
        // logged, and neither onRequest nor the load happens.
        if (TextUtils.isEmpty(adRequest.getThirdAdsId())) {

            strategyModel.setError(adRequest.getChannelNumber(), dynamicKey,
                    adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 107,
                    ErrorFormatter.error(adRequest.getChannelName(), adRequest.getChannelNumber(), 107, "adId empty error"), true);
            Logger.error(tag, new ErrorInfo(107, "adId empty error"));

        } else {

            if (callback != null) {
                callback.onRequest(adRequest);
            }

            instlManager.loadInstlAd(activity, adRequest.getThirdAppId(), adRequest.getThirdAdsId(), true);
            instlManager.setInstlListener(listener);
        }

        return this;
    }

    @Override
    public AdViewInterstitialTask init() {

        // Reuses an existing manager, so repeated init() calls create it once. Each reflection
        // failure is printed and recorded with code 106, the final flag false and its own message
        // prefix.
        if (instlManager == null) {
            try {
                instlManager = (InstlManager) getStaticMethod(String.format("%s.%s", "com.kuaiyou.open", "AdManager"),
                        "createInstlAd").invoke(null);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                strategyModel.setError(adRequest.getChannelNumber(), dynamicKey,
                        adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 106,
                        ErrorFormatter.error(adRequest.getChannelName(), adRequest.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                strategyModel.setError(adRequest.getChannelNumber(), dynamicKey,
                        adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 106,
                        ErrorFormatter.error(adRequest.getChannelName(), adRequest.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                strategyModel.setError(adRequest.getChannelNumber(), dynamicKey,
                        adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 106,
                        ErrorFormatter.error(adRequest.getChannelName(), adRequest.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
            }
        }
        return this;
    }

    @Override
    public AdViewInterstitialTask show() {
        return this;
    }
}
