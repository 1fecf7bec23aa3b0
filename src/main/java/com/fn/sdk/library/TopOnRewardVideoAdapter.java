/*
 * Runs a TopOn rewarded video for one placement as a StrategyTask. init() builds the
 * ATRewardVideoAd by reflection and attaches rewardListener, and exec() starts the load. The
 * listener shows the ad after it loads if the strategy model still counts the task as active.
 * Failures are recorded in strategyModel with 105 when no ad object exists, 106 for reflection
 * errors, and 107 for an empty id or for load, readiness or play failures. Playback events go to
 * the RewardAdListener. init() must run before exec(), or exec() reports 105.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;

import java.lang.reflect.InvocationTargetException;

/**
 * TopOn 激励视频广告任务
 */
public class TopOnRewardVideoAdapter extends StrategyTask<TopOnRewardVideoAdapter> {
    /**
     * Log tag used by every log call in this class.
     */
    public String tag = "";
    public AdBean adBean;
    public RewardAdListener adListener;
    public Activity activity;
    public String placeId = "";
    /**
     * Created only by init(); stays null if the reflective construction fails.
     */
    public ATRewardVideoAd rewardVideoAd;

    /**
     * Becomes true once show() has been called from the load callback.
     */
    public volatile boolean adShown = false;

    public TopOnRewardVideoAdapter() {}

    public TopOnRewardVideoAdapter(Activity activity, String tag, String channel, String channelPackage, String placeId, AdBean adBean, RewardAdListener adListener) {
        super();
        this.activity = activity;
        this.tag = tag;
        this.placeId = placeId;

        this.adBean = adBean;
        this.adListener = adListener;
        reset();
    }

    // 重置状态（当前无操作）
    public final void reset() {}

    /**
     * Shared by init() and exec(). Each callback reads the current adBean, placeId and adListener
     * fields, so these must be set before the SDK sends events.
     */
    public ATRewardVideoExListener rewardListener = new ATRewardVideoExListener() {
        //激励视频广告展示关闭
        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            Logger.error(tag, "onRewardedVideoAdClosed");
            if (adListener != null) {
                adListener.onClose(adBean);
            }
        }

        //激励视频广告点击回调
        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            Logger.error(tag, "onVideoAdClicked");
            if (adListener != null) {
                adListener.onClick(adBean);
            }
        }

        //激励视频广告播放完毕
        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            Logger.error(tag, "onRewardedVideoAdPlayEnd");
            if (adListener != null) {
                adListener.onComplete(adBean);
            }
        }

        //激励视频广告播放失败回调
        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
            // A play failure is always recorded with 107 and the SDK error text; only the log line
            // depends on isEvent.
            if (strategyModel.isEvent(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId())) {
                Logger.error(tag, "onVideoAdPlayError");
            }
            strategyModel.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 107, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 107, "onRewardedVideoAdPlayFailed : " + adError.toString()), true);
        }

        //激励视频广告播放开始
        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            Logger.error(tag, "onVideoAdPlayStart");
            if (adListener != null) {
                adListener.onExpose(adBean);
            }
        }

        //视频广告加载失败
        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            Logger.error(tag, "onVideoAdLoadError");
            reset();
            // The recorded code is 107, while the message carries the SDK's own code parsed from
            // its string. For example, code "4001" with desc d gives a message ending "code:4001,
            // message:d}".
            strategyModel.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 107, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), Integer.parseInt(adError.getCode()), adError.getDesc()), true);
            Logger.error(tag, new ErrorInfo(107, String.format("[%s] onVideoAdLoadError: on ad error, %d, %s", tag, Integer.parseInt(adError.getCode()), adError.getDesc())));
        }

        //视频加载成功
        @Override
        public void onRewardedVideoAdLoaded() {
            Logger.error(tag, "onVideoAdLoadSuccess");
            // If the strategy no longer counts this task as active, the loaded ad is neither shown
            // nor reported as loaded.
            boolean taskStatus = strategyModel.isTaskYes(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId());
            if (taskStatus) {
                // An ad that has loaded but is not ready fails the task with 107, and the message
                // carries 110; otherwise onLoaded fires before show() is called.
                if (rewardVideoAd != null && rewardVideoAd.isAdReady()) {
                    if (adListener != null) {
                        adListener.onLoaded(adBean);
                    }
                    rewardVideoAd.show(activity, null);
                    adShown = true;
                } else {
                    strategyModel.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 107, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 110, "onVideoReady: video ad no ready, try again"), true);
                }
            }
        }

        //奖励回调
        @Override
        public void onReward(ATAdInfo entity) {
            //激励发放回调
            Logger.error(tag, "onVideoAdPlayonReward");
            if (adListener != null) {
                adListener.onReward(adBean);
            }
        }

        @Override
        public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {
            Logger.error(tag, "onVideoAdPlayonRewardonDeeplinkCallback");

        }
    };

    @Override
    public TopOnRewardVideoAdapter exec() {
        // Checks run in order. A missing bean or an empty third-party ad id fails with 107. A
        // missing ad object, because init() was not run or failed, then fails with 105. onRequest
        // is sent and load() starts only when both checks pass.
        if (null != adBean && !TextUtils.isEmpty(adBean.getThirdAdsId())) {
            if (null != rewardVideoAd) {
                // The listener is set before load(), so load callbacks reach rewardListener.
                rewardVideoAd.setAdListener(rewardListener);
                if (null != adListener) {
                    adListener.onRequest(adBean);
                }
                rewardVideoAd.load();
            } else {
                reset();
                strategyModel.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 105, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 105, "ad api object null"), false);
                Logger.error(tag, new ErrorInfo(105, "ad api object null"));
            }
        } else {
            reset();
            // A new AdBean is used when adBean is null, so the getters below have an object to
            // read.
            AdBean bean = adBean == null ? new AdBean() : adBean;
            strategyModel.setError(bean.getChannelNumber(), placeId, bean.getThirdAppId(), bean.getThirdAdsId(), 107, ErrorFormatter.error(bean.getChannelName(), bean.getChannelNumber(), 107, "adId empty error"), true);
            Logger.error(tag, new ErrorInfo(107, "adId empty error"));
        }
        return this;
    }

    @Override
    public TopOnRewardVideoAdapter init() {
        // Builds the object only once; a later call with an existing ad object does nothing.
        if (rewardVideoAd == null) {
            try {
                // The class is looked up by name, with a (Context, String) constructor given the
                // activity and the third-party ad id; adBean must be non-null.
                rewardVideoAd = (ATRewardVideoAd) getInstanceConstructor(String.format("%s.%s", "com.anythink.rewardvideo", "api.ATRewardVideoAd"), Context.class, String.class).newInstance(activity, adBean.getThirdAdsId());
                rewardVideoAd.setAdListener(rewardListener);
            } catch (ClassNotFoundException e) {
                reset();
                // Each reflection failure records 106 with a false final flag and leaves
                // rewardVideoAd null, so a later exec() reports 105.
                strategyModel.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
            } catch (NoSuchMethodException e) {
                reset();
                strategyModel.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);
            } catch (IllegalAccessException e) {
                reset();
                strategyModel.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
            } catch (InvocationTargetException e) {
                reset();
                strategyModel.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
            } catch (InstantiationException e) {
                reset();
                strategyModel.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
            }
        }
        return this;
    }

    @Override
    public TopOnRewardVideoAdapter show() {
        return this;
    }
}
