/*
 * Runs one interstitial ad request as a StrategyTask. init builds a WindInterstitialAd by
 * reflection under sdkPackage, and exec registers adListener, reports onRequest and calls loadAd.
 * When the ad loads, the listener shows it only if strategyModel still accepts this channel. An
 * empty ad id, a missing ad object, reflection failures and load errors all go to
 * strategyModel.setError with codes 107, 105 or 106, while exposure, click and close events go to
 * the AdEventCallback. init must run before exec, because exec loads only when interstitialAd
 * already exists.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

//sdk2  windads
public class WindInterstitialChannel extends StrategyTask<WindInterstitialChannel>{
    /**
     * Used both to construct the ad in init and to show it once it has loaded.
     */
    public Activity activity;
    public AdEventCallback eventListener;
    public String logTag = "";
    /**
     * Prefix that init joins to the SDK class names; for example, a.b gives
     * a.b.interstitial.WindInterstitialAd.
     */
    public String sdkPackage = "";
    /**
     * Null until init succeeds; exec and the listener check it before every use.
     */
    public WindInterstitialAd interstitialAd;
    /**
     * Passed with the channel's ids to each strategyModel call.
     */
    public String posId = "";

    /**
     * Supplies the channel number, names and third-party ids for every strategyModel and
     * ErrorFormatter call. init and exec read it without a null check, so it must be set before
     * either runs.
     */
    public AdBean channelInfo;



    //插屏广告的监听器
    public final WindInterstitialAdListener adListener = new WindInterstitialAdListener() {

        /**
         * 预加载成功回调
         *
         * @param placementId 广告位ID
         */
        @Override
        public void onInterstitialAdPreLoadSuccess(String placementId) {
            Logger.error(logTag, "onInterstitialAdPreLoadSuccess");

        }

        /**
         * 预加载失败回调
         *
         * @param placementId 广告位ID
         */
        @Override
        public void onInterstitialAdPreLoadFail(String placementId) {
            Logger.error(logTag, "onInterstitialAdPreLoadFail");

        }

        /**
         * 加载成功回调
         *
         * @param placementId 广告位ID
         */
        @Override
        public void onInterstitialAdLoadSuccess(String placementId) {
            Logger.error(logTag, "onInterstitialAdLoadSuccess");
            // Shows the ad only when strategyModel.isTaskYes returns true for this channel's four
            // ids and the ad reports isReady; otherwise the loaded ad stays unshown.
            if ((strategyModel.isTaskYes(channelInfo.getChannelNumber(), posId, channelInfo.getThirdAppId(),  channelInfo.getThirdAdsId()))) {
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.show(activity, null);
                }
            }
        }

        /**
         * 加载失败回调
         *
         * @param windAdError 错误信息
         * @param placementId 广告位ID
         */
        @Override
        public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
            Logger.error(logTag, "onInterstitialAdLoadError");
            // The SDK's own error code and message are wrapped by ErrorFormatter under code 107,
            // with the final flag true, whereas the 105 and 106 paths pass false.
            strategyModel.setError(channelInfo.getChannelNumber(), posId, channelInfo.getThirdAppId(), channelInfo.getThirdAdsId(), 107, ErrorFormatter.error(channelInfo.getChannelName(), channelInfo.getChannelNumber(), windAdError.getErrorCode(), windAdError.getMessage()), true);
            Logger.error(logTag, new ErrorInfo(107, String.format("onInterstitialAdLoadError: on ad error, %d, %s", windAdError.getErrorCode(), windAdError.getMessage())));
        }

        /**
         * 广告开始播放
         *
         * @param placementId 广告位ID
         */
        @Override
        public void onInterstitialAdPlayStart(String placementId) {
            Logger.error(logTag, "onInterstitialAdPlayStart");
            if (eventListener != null) {
                // Exposure is reported when playback starts, not when the ad loads or is shown.
                eventListener.onExposure(channelInfo);
            }
        }

        /**
         * 广告播放结束
         *
         * @param placementId 广告位ID
         */
        @Override
        public void onInterstitialAdPlayEnd(String placementId) {
            Logger.error(logTag, "onInterstitialAdPlayEnd");

        }

        /**
         * 广告播放错误回调
         *
         * @param windAdError 错误信息
         * @param placementId 广告位ID
         */
        @Override
        public void onInterstitialAdPlayError(WindAdError windAdError, String placementId) {
            Logger.error(logTag, "onInterstitialAdPlayError");


        }

        /**
         * 广告被点击
         *
         * @param placementId 广告位ID
         */
        @Override
        public void onInterstitialAdClicked(String placementId) {
            Logger.error(logTag, "onInterstitialAdClicked");
            if (eventListener != null) {
                eventListener.onClick(channelInfo);
            }
        }

        /**
         * 广告被关闭
         *
         * @param placementId 广告位ID
         */
        @Override
        public void onInterstitialAdClosed(String placementId) {
            if (interstitialAd != null) {
                // Closing starts a fresh loadAd, which leads back into onInterstitialAdLoadSuccess
                // with its isTaskYes and isReady checks.
                interstitialAd.loadAd();
            }
            Logger.error(logTag, "onInterstitialAdClosed");
            if (eventListener != null) {
                eventListener.onClose(channelInfo);
            }

        }


    };

    /**
     * Leaves every field at its default, so activity, channelInfo and the other fields must be
     * assigned before init or exec.
     */
    public WindInterstitialChannel() {
    }

    /**
     * The channel argument is not stored.
     */
    public WindInterstitialChannel(Activity activity, String logTag, String channel,String sdkPackageName, String posId, AdBean bean, AdEventCallback eventListener) {
        this.activity = activity;
        this.logTag = logTag;
        this.sdkPackage = sdkPackageName;
        this.posId=posId;
        this.channelInfo=bean;
        this.eventListener=eventListener;
    }
    @Override
    public WindInterstitialChannel exec() {
        // TextUtils.isEmpty also catches null. Either way the task fails early with 107 and no
        // request event is sent.
        if (TextUtils.isEmpty(channelInfo.getThirdAdsId())) {
            strategyModel.setError(channelInfo.getChannelNumber(), posId, channelInfo.getThirdAppId(), channelInfo.getThirdAdsId(), 107, ErrorFormatter.error(channelInfo.getChannelName(), channelInfo.getChannelNumber(), 107, "adId empty error"), true);
            Logger.error(logTag, new ErrorInfo(107, "adId empty error"));
            return this;
        }
        if (interstitialAd != null) {
            // Attached on each exec and before loadAd, so load callbacks reach adListener.
            interstitialAd.setWindInterstitialAdListener(adListener);
            if (eventListener != null) {
                // onRequest is reported only on the path that actually starts a load.
                eventListener.onRequest(channelInfo);
            }
            interstitialAd.loadAd();

        } else {
            // Reached when init was never called or failed; reported as 105.
            strategyModel.setError(channelInfo.getChannelNumber(), posId, channelInfo.getThirdAppId(), channelInfo.getThirdAdsId(), 105, ErrorFormatter.error(channelInfo.getChannelName(), channelInfo.getChannelNumber(), 105, "ad api object null"), false);
            Logger.error(logTag, new ErrorInfo(105, "ad api object null"));
        }

        return this;
    }

    @Override
    public WindInterstitialChannel init() {
        // Skips construction when an ad object already exists, so repeated init calls reuse it.
        if (interstitialAd == null) {
            try {
                // Looks up a WindInterstitialAdRequest constructor taking (String, String, Map)
                // under sdkPackage; only the third-party ad id is supplied, and the other two
                // arguments are null.
                Constructor<?> adRequestConstructor = getInstanceConstructor(String.format("%s.%s",sdkPackage, "interstitial.WindInterstitialAdRequest"), String.class, String.class, Map.class);
                Object interstitialAdRequest = adRequestConstructor.newInstance( channelInfo.getThirdAdsId(), null, null);
                // The ad constructor is matched on the request's runtime class, so it must take
                // exactly (Activity, that class).
                Constructor<?> adConstructor = getInstanceConstructor(String.format("%s.%s",sdkPackage, "interstitial.WindInterstitialAd"), Activity.class, interstitialAdRequest.getClass());
                interstitialAd = (WindInterstitialAd) adConstructor.newInstance(activity, interstitialAdRequest);

            } catch (NoSuchMethodException e) {
                // Each reflection failure leaves interstitialAd null and is reported as 106, so a
                // later exec also reports 105.
                strategyModel.setError(channelInfo.getChannelNumber(), posId, channelInfo.getThirdAppId(), channelInfo.getThirdAdsId(), 106, ErrorFormatter.error(channelInfo.getChannelName(), channelInfo.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);

            } catch (ClassNotFoundException e) {
                // A class that cannot be found under sdkPackage takes this path.
                strategyModel.setError(channelInfo.getChannelNumber(), posId, channelInfo.getThirdAppId(), channelInfo.getThirdAdsId(), 106, ErrorFormatter.error(channelInfo.getChannelName(), channelInfo.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);

            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                strategyModel.setError(channelInfo.getChannelNumber(), posId, channelInfo.getThirdAppId(), channelInfo.getThirdAdsId(), 106, ErrorFormatter.error(channelInfo.getChannelName(), channelInfo.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);

            }
        }
        return this;
    }

    /**
     * Display is driven from onInterstitialAdLoadSuccess; this method only returns this.
     */
    @Override
    public WindInterstitialChannel show() {

        return this;
    }
}
