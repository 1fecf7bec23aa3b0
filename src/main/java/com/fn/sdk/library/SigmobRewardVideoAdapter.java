/*
 * Loads and plays a Sigmob rewarded video for one ad slot, building the SDK objects by reflection
 * so their classes are found by name at run time. The caller runs init, which creates the request
 * and the video ad from packageName, then exec, which checks the ad id, attaches videoAdListener
 * and starts loading. When loading succeeds and strategyModel accepts the task, the listener shows
 * the video at once. Later callbacks pass play start, end, click, reward and close on to
 * RewardAdListener. Setup and load failures go to strategyModel.setError with a code and a
 * formatted message, while a play error goes to the listener instead.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sigmob激励视频实现类，通过反射创建广告对象
 */
public class SigmobRewardVideoAdapter extends StrategyTask<SigmobRewardVideoAdapter> {
    /**
     * packageName is the SDK's base package, and each class name below is packageName plus a fixed
     * suffix.
     */
    public String tag = "", packageName = "", posId = "";
    public Activity activity;
    public AdBean adInfo;
    public RewardAdListener listener;
    public WindRewardedVideoAd rewardVideoAd;
    /**
     * Set right after the video is shown from the load callback; volatile so a write there is seen
     * by readers on other threads.
     */
    public volatile boolean shown;

    public SigmobRewardVideoAdapter() {
    }

    public SigmobRewardVideoAdapter(Activity activity, String tag, String channel, String packageName,
                               String posId, AdBean adInfo, RewardAdListener listener) {
        this.activity = activity;
        this.tag = tag;
        this.packageName = packageName;
        this.posId = posId;
        this.adInfo = adInfo;
        this.listener = listener;
        prepare();
    }

    public final void prepare() {
    }


    @Override
    public SigmobRewardVideoAdapter init() {
        try {
            // Built only once, so calling init again keeps the existing ad object.
            if (rewardVideoAd == null) {
                // For example, with packageName "com.sigmob.windad" the name becomes
                // "com.sigmob.windad.rewardedVideo.WindRewardAdRequest", built from the
                // third-party ad id and two nulls.
                WindAdRequest windAdRequest = (WindAdRequest) getInstanceConstructor(String.format("%s.%s", packageName,
                        "rewardedVideo.WindRewardAdRequest"), new Class[]{String.class, String.class, Map.class}
                ).newInstance(adInfo.getThirdAdsId(), null, null);
                // The video ad is built from the activity and the request just made.
                rewardVideoAd = (WindRewardedVideoAd) getInstanceConstructor(String.format("%s.%s", packageName,
                        "rewardedVideo.WindRewardedVideoAd"), new Class[]{Activity.class, windAdRequest.getClass()}
                ).newInstance(activity, windAdRequest);
            }
        } catch (ClassNotFoundException e) {
            prepare();
            // A missing SDK class is recorded with code 106; rewardVideoAd stays null, so a later
            // exec records 105.
            strategyModel.setError(adInfo.getChannelNumber(), posId,
                    adInfo.getThirdAppId(), adInfo.getThirdAdsId(),
                    106,
                    ErrorFormatter.error(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "No channel package at present " + e.getMessage()),
                    false);
        } catch (NoSuchMethodException e) {
            prepare();
            strategyModel.setError(adInfo.getChannelNumber(), posId,
                    adInfo.getThirdAppId(), adInfo.getThirdAdsId(),
                    106,
                    ErrorFormatter.error(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "Channel interface error " + e.getMessage()),
                    false);
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
            // Any failure while calling the constructor is also recorded as 106, with the
            // exception message added.
            prepare();
            strategyModel.setError(adInfo.getChannelNumber(), posId,
                    adInfo.getThirdAppId(), adInfo.getThirdAdsId(),
                    106,
                    ErrorFormatter.error(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "unknown error " + e.getMessage()),
                    false);
        }
        return this;
    }

    @Override
    public SigmobRewardVideoAdapter exec() {
        // Both adInfo and a non-empty third-party ad id are needed, and a null adInfo falls to the
        // else branch.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getThirdAdsId())) {
            if (rewardVideoAd != null) {
                // The listener is attached before loadAd so that load callbacks reach
                // videoAdListener.
                rewardVideoAd.setWindRewardedVideoAdListener(videoAdListener);
                if (listener != null) listener.onRequest(adInfo);
                rewardVideoAd.loadAd();
            } else {
                prepare();
                strategyModel.setError(adInfo.getChannelNumber(), posId,
                        adInfo.getThirdAppId(), adInfo.getThirdAdsId(),
                        105,
                        ErrorFormatter.error(adInfo.getChannelName(), adInfo.getChannelNumber(), 105, "ad api object null"),
                        false);
                Logger.error(tag, new ErrorInfo(105, "ad api object null"));
            }
        } else {
            prepare();
            // A fresh AdBean takes the place of a null adInfo so the getters below have an object
            // to read.
            AdBean info = adInfo == null ? new AdBean() : adInfo;
            // Like the load error, this case passes true as the last argument, whereas the setup
            // failures pass false.
            strategyModel.setError(info.getChannelNumber(), posId,
                    info.getThirdAppId(), info.getThirdAdsId(),
                    107,
                    ErrorFormatter.error(info.getChannelName(), info.getChannelNumber(), 107, "adId empty error"),
                    true);
            Logger.error(tag, new ErrorInfo(107, "adId empty error"));
        }
        return this;
    }

    @Override
    public SigmobRewardVideoAdapter show() {
        // Shows nothing itself, because the video is shown from onVideoAdLoadSuccess.
        return this;
    }

    public final WindRewardedVideoAdListener videoAdListener = new WindRewardedVideoAdListener() {

        @Override
        public void onVideoAdLoadSuccess(String placementId) {
            Logger.error(tag, "onVideoAdLoadSuccess");
            // If strategyModel does not accept this task, the loaded video is neither shown nor
            // reported as loaded.
            if (strategyModel.isTaskYes(adInfo.getChannelNumber(), posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                if (rewardVideoAd != null && rewardVideoAd.isReady()) {
                    HashMap<String, String> options = new HashMap<>();
                    // Shown with an empty options map, and onLoaded is called only after show has
                    // been requested.
                    rewardVideoAd.show(activity, options);
                    if (listener != null) listener.onLoaded(adInfo);
                    shown = true;
                } else {
                    // A load callback whose ad is not ready is recorded as an error instead of
                    // being shown.
                    strategyModel.setError(adInfo.getChannelNumber(), posId,
                            adInfo.getThirdAppId(), adInfo.getThirdAdsId(),
                            107,
                            ErrorFormatter.error(adInfo.getChannelName(), adInfo.getChannelNumber(), 110, "onVideoReady: video ad no ready, try again"),
                            true);
                }
            }
        }

        @Override
        public void onVideoAdPlayStart(String placementId) {
            Logger.error(tag, "onVideoAdPlayStart");
            if (listener != null) listener.onExpose(adInfo);
        }

        @Override
        public void onVideoAdPlayEnd(String placementId) {
            Logger.error(tag, "onVideoAdPlayEnd");
            if (listener != null) listener.onComplete(adInfo);
        }

        @Override
        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
            Logger.error(tag, "onVideoAdClosed");
            // onReward fires only when the reward info reports a completed video, and it comes
            // before onClose.
            if (windRewardInfo.isComplete()) {
                if (listener != null) listener.onReward(adInfo);
            }
            if (listener != null) listener.onClose(adInfo);
        }

        @Override
        public void onVideoAdLoadError(WindAdError error, String placementId) {
            Logger.error(tag, "onVideoAdLoadError");
            prepare();
            // Uses the SDK's own error code and message in the formatted text, while the recorded
            // code stays 107.
            strategyModel.setError(adInfo.getChannelNumber(), posId,
                    adInfo.getThirdAppId(), adInfo.getThirdAdsId(),
                    107,
                    ErrorFormatter.error(adInfo.getChannelName(), adInfo.getChannelNumber(),
                            error.getErrorCode(), error.getMessage()),
                    true);
            Logger.error(tag, new ErrorInfo(107,
                    String.format("[%s] onVideoAdLoadError: on ad error, %d, %s",
                            tag, error.getErrorCode(), error.getMessage())));
        }

        @Override
        public void onVideoAdPlayError(WindAdError error, String placementId) {
            // isEvent only controls the log line; the listener hears about the play error either
            // way.
            if (strategyModel.isEvent(adInfo.getChannelNumber(), posId,
                    adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                Logger.error(tag, "onVideoAdPlayError");
            }
            if (listener != null) listener.onError(107, ErrorFormatter.error(adInfo.getChannelName(), adInfo.getChannelNumber(),
                    error.getErrorCode(), error.getMessage()));
        }

        @Override
        public void onVideoAdPreLoadSuccess(String placementId) {
            // Preload results are only logged and never reach the listener.
            if (strategyModel.isEvent(adInfo.getChannelNumber(), posId,
                    adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                Logger.error(tag, "onVideoAdPreLoadSuccess");
            }
        }

        @Override
        public void onVideoAdPreLoadFail(String placementId) {
            if (strategyModel.isEvent(adInfo.getChannelNumber(), posId,
                    adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                Logger.error(tag, "onVideoAdPreLoadFail");
            }
        }

        @Override
        public void onVideoAdClicked(String placementId) {
            Logger.error(tag, "onVideoAdClicked");
            // Each click is passed on with adInfo; no count or state is kept here.
            if (listener != null) listener.onClick(adInfo);
        }
    };


}
