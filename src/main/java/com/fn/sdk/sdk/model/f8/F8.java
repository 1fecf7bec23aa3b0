/*
 * Adapts a third ad channel to the ChannelAdapter contract, with its identity read from
 * OneWayChannelInfo. init checks the AdBean and calls a static configure method by reflection. The
 * outcome is recorded in a per-instance flag. splashAd, rewardAd and interstitialAd each test that
 * flag. When it is unset they report code 102 and stop, and otherwise they cast the listener,
 * build the format's task with the channel details, attach the strategy and run it. init must
 * succeed on the same F8 object before its ad calls do real work.
 */
package com.fn.sdk.sdk.model.f8;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.library.ErrorInfo;
import com.fn.sdk.library.ErrorFormatter;
import com.fn.sdk.library.Logger;
import com.fn.sdk.library.ErrorListener;
import com.fn.sdk.library.AdEventCallback;
import com.fn.sdk.library.OneWayChannelInfo;
import com.fn.sdk.library.RewardAdListener;
import com.fn.sdk.library.OneWayInterstitialAdLoader;
import com.fn.sdk.library.BasicAdListener;
import com.fn.sdk.library.OneWayRewardedAdLoader;
import com.fn.sdk.library.OneWaySplashAdapter;
import com.fn.sdk.library.AdBean;
import com.fn.sdk.library.ChannelAdapter;
import com.fn.sdk.library.AdStrategy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class F8 extends ChannelAdapter<F8> {
    /**
     * Per instance: only ad calls on the object whose init succeeded proceed. Volatile makes the
     * write visible to other threads.
     */
    public volatile boolean initialized = false;

    @Override
    public String getChannel() {
        return OneWayChannelInfo.getChannelNumber();
    }

    @Override
    public String getPackageName() {
        return OneWayChannelInfo.getPackageName();
    }

    @Override
    public String getSdkName() {
        return OneWayChannelInfo.getChannelName();
    }

    @Override
    public String getVersion() {
        return OneWayChannelInfo.getPackageVersion();
    }

    @Override
    public F8 init(AdStrategy task, Activity activity, String appId, AdBean adBean) {
        if (adBean == null || TextUtils.isEmpty(adBean.getThirdAppId())) {
            Logger.error(new ErrorInfo(106, getChannel() + " appId empty error"), true);
            initialized = false;
            return this;
        }

        try {
            // Configure the channel SDK through its static entry point, looked up by reflection
            Method init = getStaticMethod(String.format("%s.%s", getPackageName(), OneWayChannelInfo.getSdkName()), "configure", Context.class, String.class);
            // The receiver is null because configure is static. It gets the Activity as Context
            // and the third-party app id; no secret key is passed. Exceptions thrown inside it
            // arrive as InvocationTargetException.
            init.invoke(null, activity, adBean.getThirdAppId());
            initialized = true;
        } catch (ClassNotFoundException e) {
            // Each handled failure reports 106 to the strategy with false as the final flag, logs
            // the same message under the SDK name and clears the flag.
            task.setError(adBean.getChannelNumber(), appId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
            Logger.error(getSdkName(), new ErrorInfo(106, "No channel package at present " + e.getMessage()));
            initialized = false;
        } catch (NoSuchMethodException e) {
            task.setError(adBean.getChannelNumber(), appId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);
            Logger.error(getSdkName(), new ErrorInfo(106, "Channel interface error " + e.getMessage()));
            initialized = false;
        } catch (IllegalAccessException | InvocationTargetException e) {
            task.setError(adBean.getChannelNumber(), appId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
            Logger.error(getSdkName(), new ErrorInfo(106, "unknown error " + e.getMessage()));
            initialized = false;
        }
        return this;
    }

    /**
     * With the flag unset, code 102 is reported with true as the final flag and no splash task is
     * built. adBean is read in that branch, so it must be non-null.
     */
    public void splashAd(AdStrategy task, Activity activity, ViewGroup container, String appId, AdBean adBean, ErrorListener adListener) {

        // A null listener stays null; a non-null one that is not a BasicAdListener throws
        // ClassCastException.
        BasicAdListener basicAdListener = adListener != null ? (BasicAdListener) adListener : null;

        if (!initialized) {
            task.setError(adBean.getChannelNumber(), appId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 102,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error"), true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));

        } else {
            // The splash task is the only F8 task given the container, along with the channel's
            // SDK name, number and package.
            OneWaySplashAdapter splash = new OneWaySplashAdapter(activity, getSdkName(), getChannel(), getPackageName(), container, appId, adBean, basicAdListener);
            // The strategy is attached before init() and exec() run the task.
            splash.setStrategyModel(task);
            splash.init().exec();
        }
    }

    public void rewardAd(AdStrategy task, Activity activity, ViewGroup container, String appId, AdBean adBean, ErrorListener adListener) {
        // Reward requests need a RewardAdListener; any other non-null type fails the cast.
        RewardAdListener rewardAdListener = adListener != null ? (RewardAdListener) adListener : null;

        if (!initialized) {
            task.setError(adBean.getChannelNumber(), appId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 102,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error"), true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));
        } else {
            OneWayRewardedAdLoader video = new OneWayRewardedAdLoader(activity, getSdkName(), getChannel(), getPackageName(), appId, adBean, rewardAdListener);
            video.setStrategyModel(task);
            video.init().exec();
        }
    }

    public void interstitialAd(AdStrategy task, Activity activity, ViewGroup container, String appId, AdBean adBean, ErrorListener adListener) {
        // Interstitial requests cast the listener to AdEventCallback, then follow the same flag
        // check and task sequence as the other formats.
        AdEventCallback interstitialAdListener = adListener != null ? (AdEventCallback) adListener : null;

        if (!initialized) {
            task.setError(adBean.getChannelNumber(), appId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 102,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error"), true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));
        } else {
            OneWayInterstitialAdLoader video = new OneWayInterstitialAdLoader(activity, getSdkName(), getChannel(), getPackageName(), appId, adBean, interstitialAdListener);
            video.setStrategyModel(task);
            video.init().exec();
        }
    }
}
