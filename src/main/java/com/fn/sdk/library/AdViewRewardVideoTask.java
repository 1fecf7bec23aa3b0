/*
 * Adapts a rewarded-video SDK to the StrategyTask flow, in the same shape as the interstitial
 * task. init() reflectively obtains a VideoManager from the static createVideoAd on
 * com.kuaiyou.open.AdManager. exec() then validates the ad id, fires onRequest and posts the load
 * to the UI thread. The listener maps SDK events onto RewardAdListener: received maps to onCached,
 * ready to onLoaded, start of play to onExpose, finish to onComplete and reward to onReward, with
 * clicks and closes passed through. Playback starts from onVideoReady only when the strategy
 * approves and the manager reports ready, and show() does nothing.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;

import com.kuaiyou.open.VideoManager;
import com.kuaiyou.open.interfaces.AdViewVideoListener;

import java.lang.reflect.InvocationTargetException;

public class AdViewRewardVideoTask extends StrategyTask<AdViewRewardVideoTask> {
    public Activity activity;
    public AdBean adRequest;
    public RewardAdListener callback;

    public String tag = "";
    public String dynamicKey = "";
    /**
     * Starts null so init() knows to create it; init() skips creation when a manager is already
     * present.
     */
    public VideoManager videoManager = null;
    /**
     * Each callback reads callback, adRequest and videoManager at the moment it fires. A null
     * callback only skips the notification; errors are still recorded through strategyModel.
     */
    public final AdViewVideoListener listener = new AdViewVideoListener() {
        @Override
        public void onFailedReceivedVideo(String errMsg) {
            // A receive failure is logged as an ErrorInfo with code 107 and recorded with the
            // final flag true; no listener method is called.
            Logger.error(tag, new ErrorInfo(107, "onFailedReceivedVideo : " + errMsg));
            strategyModel.setError(adRequest.getChannelNumber(), dynamicKey,
                    adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 107,
                    ErrorFormatter.error(adRequest.getChannelName(), adRequest.getChannelNumber(), 107,
                            "onFailedReceivedVideo : " + errMsg), true);
        }

        @Override
        public void onPlayedError(String errMsg) {
            Logger.error(tag, "onPlayedError: " + errMsg);
            // Playback errors are recorded through setError with the final flag true, like receive
            // failures, and no listener method is called.
            strategyModel.setError(adRequest.getChannelNumber(), dynamicKey,
                    adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 107,
                    ErrorFormatter.error(adRequest.getChannelName(), adRequest.getChannelNumber(), 120,
                            "onPlayedError: " + errMsg), true);
        }

        @Override
        public void onReceivedVideo() {
            Logger.error(tag, "onReceivedVideo");
            if (callback != null) {
                callback.onCached(adRequest);
            }
        }

        @Override
        public void onRewarded(String s) {
            Logger.error(tag, "onRewarded");
            if (callback != null) {
                callback.onReward(adRequest);
            }
        }

        @Override
        public void onVideoClicked() {
            Logger.error(tag, "onVideoClicked");
            if (callback != null) {
                callback.onClick(adRequest);
            }
        }

        @Override
        public void onVideoClosed() {
            Logger.error(tag, "onVideoClosed");
            if (callback != null) {
                callback.onClose(adRequest);
            }
        }

        @Override
        public void onVideoFinished() {
            Logger.error(tag, "onVideoFinished");
            if (callback != null) {
                callback.onComplete(adRequest);
            }
        }

        @Override
        public void onVideoReady() {
            Logger.error(tag, "onVideoReady");
            if (callback != null) {
                callback.onLoaded(adRequest);
            }
            // There are two gates before playing: the strategy must approve this task, and the
            // manager must exist and report isReady(). If the strategy approves but the manager is
            // not ready, an error is recorded instead. If the strategy does not approve, nothing
            // happens after onLoaded.
            if (strategyModel.isTaskYes(adRequest.getChannelNumber(), dynamicKey, adRequest.getThirdAppId(), adRequest.getThirdAdsId())) {
                if (videoManager != null && videoManager.isReady()) {
                    videoManager.playVideo(activity);
                } else {
                    strategyModel.setError(adRequest.getChannelNumber(), dynamicKey,
                            adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 107,
                            ErrorFormatter.error(adRequest.getChannelName(), adRequest.getChannelNumber(), 110,
                                    "onVideoReady: video ad no ready, try again"), true);
                }
            }
        }

        @Override
        public void onVideoStartPlayed() {
            Logger.error(tag, "onVideoStartPlayed");
            if (callback != null) {
                callback.onExpose(adRequest);
            }
        }
    };

    public AdViewRewardVideoTask() {
        super();
    }

    public AdViewRewardVideoTask(Activity activity, String tag, String channel, String channelPackage,
                       String dynamicKey, AdBean adRequest, RewardAdListener callback) {
        super();
        this.activity = activity;
        this.tag = tag;
        this.dynamicKey = dynamicKey;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public AdViewRewardVideoTask exec() {

        // For a null or empty ad id, the error is recorded and logged, and the method returns
        // without onRequest or a load.
        if (TextUtils.isEmpty(adRequest.getThirdAdsId())) {

            strategyModel.setError(adRequest.getChannelNumber(),
                    dynamicKey,
                    adRequest.getThirdAppId(),
                    adRequest.getThirdAdsId(), 107,
                    ErrorFormatter.error(adRequest.getChannelName(),
                            adRequest.getChannelNumber(), 107,
                            "adId empty error"), true);

            Logger.error(tag, new ErrorInfo(107, "adId empty error"));
        } else {

            if (callback != null) {
                callback.onRequest(adRequest);
            }

            // onRequest fires on the calling thread, while the load and the listener attachment
            // are posted to the activity's UI thread, so exec() returns before loading begins.
            // activity must be non-null, and videoManager is read only when the Runnable runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoManager.loadVideoAd(activity, adRequest.getThirdAppId(), adRequest.getThirdAdsId());
                    videoManager.setVideoListener(listener);
                }
            });

        }
        return this;
    }

    @Override
    public AdViewRewardVideoTask init() {

        // Creation is skipped when a manager exists. On any caught reflection failure the manager
        // stays null, and the error is recorded with code 106, the final flag false and a message
        // prefix for that case.
        if (videoManager == null) {
            try {
                videoManager = (VideoManager) getStaticMethod(String.format("%s.%s", "com.kuaiyou.open", "AdManager"),
                        "createVideoAd").invoke(null);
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

    /**
     * No-op; playback is triggered only from onVideoReady.
     */
    @Override
    public AdViewRewardVideoTask show() {
        return this;
    }
}
