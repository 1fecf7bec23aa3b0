/*
 * Runs one reward-video ad request through a channel SDK whose builder is found by reflection
 * inside channelPackage, and forwards the SDK's events to a RewardAdListener along with the task's
 * AdBean. init must run before exec: init builds the YdVideo once, and exec asks it for a reward
 * video on the activity's UI thread. The ad is shown from videoListener when the video is prepared
 * and strategyModel.isTaskYes allows it, not from show(), which returns at once. Failures at each
 * step are reported through strategyModel.setError with a code of 105, 106 or 107 and a message
 * built by ErrorFormatter.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yd.base.interfaces.AdViewVideoListener;
import com.yd.config.exception.YdError;
import com.yd.ydsdk.YdVideo;

import java.lang.reflect.InvocationTargetException;

public class YdRewardVideoTask extends StrategyTask<YdRewardVideoTask> {
    public AdBean adConfig;
    public String tag = "";
    public String channelPackage = "";
    public String placeId = "";
    public Activity activity;
    public RewardAdListener callback;
    public YdVideo videoAd;

    public YdRewardVideoTask() {
    }

    @Override
    public YdRewardVideoTask init() {
        // Guarded so repeated init calls keep the first ad object; after a reflection failure
        // videoAd stays null and exec then reports 105.
        if (videoAd == null) {
            try {
                // The builder class is loaded from the channel package at runtime
                YdVideo.Builder builder = (YdVideo.Builder) getInstanceConstructor(String.format("%s.%s", channelPackage, "YdVideo$Builder"), Context.class).newInstance(activity);
                if (callback != null) {
                    // onRequest is reported once the builder exists, before the ad object is built
                    // and before exec has requested anything.
                    callback.onRequest(adConfig);
                }
                videoAd = builder.setKey(adConfig.getThirdAdsId()).setVideoListener(videoListener).build();
            } catch (ClassNotFoundException e) {
                initState();
                strategyModel.setError(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId(), 106, ErrorFormatter.error(adConfig.getChannelName(), adConfig.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
            } catch (NoSuchMethodException e) {
                initState();
                strategyModel.setError(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId(), 106, ErrorFormatter.error(adConfig.getChannelName(), adConfig.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                initState();
                strategyModel.setError(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId(), 106, ErrorFormatter.error(adConfig.getChannelName(), adConfig.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
            }
        }
        return this;
    }

    @Override
    public YdRewardVideoTask exec() {
        // A missing config or an empty third-party ad id stops here with code 107; when adConfig
        // is null, a new AdBean supplies the fields the error call reads.
        if (adConfig == null || TextUtils.isEmpty(adConfig.getThirdAdsId())) {
            initState();
            AdBean config = adConfig == null ? new AdBean() : adConfig;
            strategyModel.setError(config.getChannelNumber(), placeId, config.getThirdAppId(), config.getThirdAdsId(), 107, ErrorFormatter.error(config.getChannelName(), config.getChannelNumber(), 107, "adId empty error"), true);
            Logger.error(tag, new ErrorInfo(107, "adId empty error"));
            return this;
        }
        if (videoAd != null) {
            // requestRewardVideo is posted to the activity's UI thread; the result arrives later
            // through videoListener.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoAd.requestRewardVideo();
                }
            });
        } else {
            initState();
            strategyModel.setError(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId(), 105, ErrorFormatter.error(adConfig.getChannelName(), adConfig.getChannelNumber(), 105, "ad api object null"), false);
            Logger.error(tag, new ErrorInfo(105, "ad api object null"));
        }
        return this;
    }

    @Override
    public YdRewardVideoTask show() {
        // Returns without doing anything; display happens in onVideoPrepared.
        return this;
    }

    public final void initState() {
    }

    public YdRewardVideoTask(Activity activity, String tag, String channel, String channelPackage, String placeId, AdBean adBean,
                  RewardAdListener callback) {
        this.activity = activity;
        this.tag = tag;
        this.channelPackage = channelPackage;
        this.placeId = placeId;
        adConfig = adBean;
        this.callback = callback;
        initState();
    }

    /**
     * Created with the task, so it exists before init hands it to the builder; each event callback
     * is skipped when no listener was given.
     */
    public final AdViewVideoListener videoListener = new AdViewVideoListener() {
        @Override
        public void onAdShow() {
            Logger.error(tag, "onAdShow");
            if (callback != null) {
                callback.onShow(adConfig);
            }
        }

        @Override
        public void onAdClick(String s) {
            Logger.error(tag, "onAdClick");
            if (callback != null) {
                callback.onClick(adConfig);
            }
        }

        @Override
        public void onAdClose() {
            Logger.error(tag, "onAdClose");
            if (callback != null) {
                callback.onClose(adConfig);
            }
        }

        @Override
        public void onSkipVideo() {
            Logger.error(tag, "onSkipVideo");
        }

        @Override
        public void onVideoPrepared() {
            // Loading and showing are gated separately: isEvent decides whether the listener hears
            // onLoaded, and isTaskYes whether this task displays the ad now.
            if (strategyModel.isEvent(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId())) {
                if (callback != null) {
                    callback.onLoaded(adConfig);
                }
            }
            if (strategyModel.isTaskYes(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId())) {
                // The ad is shown only if the SDK also reports it ready; otherwise the error is
                // recorded with code 107 while the formatted message carries 110.
                if (videoAd != null && videoAd.isReady()) {
                    videoAd.show();
                } else {
                    strategyModel.setError(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId(), 107, ErrorFormatter.error(adConfig.getChannelName(), adConfig.getChannelNumber(), 110, "onVideoReady: video ad no ready, try again"), true);
                }

            }
        }

        @Override
        public void onVideoCompleted() {
            Logger.error(tag, "onVideoCompleted");
            if (callback != null) {
                callback.onComplete(adConfig);
            }
        }

        @Override
        public void onVideoReward() {
            Logger.error(tag, "onVideoReward");
            if (callback != null) {
                callback.onReward(adConfig);
            }
        }

        @Override
        public void onAdFailed(YdError ydError) {
            // SDK failures are recorded with code 107, and the SDK's own code and message go into
            // both the formatted text and the log.
            strategyModel.setError(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId(), 107, ErrorFormatter.error(adConfig.getChannelName(), adConfig.getChannelNumber(), ydError.getCode(), ydError.getMsg()), true);
            Logger.error(tag, new ErrorInfo(107, String.format("onAdError: on ad error, %d, %s", ydError.getCode(), ydError.getMsg())));
        }
    };
}
