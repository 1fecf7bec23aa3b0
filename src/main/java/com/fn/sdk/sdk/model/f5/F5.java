/*
 * Adapts a second ad channel to the ChannelAdapter contract, with its identity read from
 * YdChannelInfo. init checks the AdBean, fetches the SDK object from a static getInstance and
 * calls its init by reflection. The outcome is recorded in a per-instance flag. rewardAd, bannerAd
 * and fLowAd each test that flag. When it is unset they report code 102, and otherwise they cast
 * the listener, build the matching task, attach the strategy and run it. Each F5 object therefore
 * needs its own successful init before its ad calls do any work.
 */
package com.fn.sdk.sdk.model.f5;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.library.ErrorInfo;
import com.fn.sdk.library.ErrorFormatter;
import com.fn.sdk.library.Logger;
import com.fn.sdk.library.ErrorListener;
import com.fn.sdk.library.YdChannelInfo;
import com.fn.sdk.library.YdRewardVideoTask;
import com.fn.sdk.library.RewardAdListener;
import com.fn.sdk.library.AdBean;
import com.fn.sdk.library.ChannelAdapter;
import com.fn.sdk.library.AdStrategy;
import com.fn.sdk.library.AdFlowListener;
import com.fn.sdk.library.BannerAdTask;
import com.fn.sdk.library.FlowDataListener;
import com.fn.sdk.library.FlowAdTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class F5 extends ChannelAdapter<F5> {
    /**
     * Per instance: ad calls on an F5 object proceed only after init succeeded on that same
     * object. Volatile makes the write visible across threads.
     */
    public volatile boolean initialized = false;

    @Override
    public String getChannel() {
        return YdChannelInfo.getChannelNumber();
    }

    @Override
    public String getPackageName() {
        return YdChannelInfo.getPackageName();
    }

    @Override
    public String getSdkName() {
        return YdChannelInfo.getChannelName();
    }

    @Override
    public String getVersion() {
        return YdChannelInfo.getPackageVersion();
    }

    @Override
    public F5 init(AdStrategy task, Activity activity, String appId, AdBean adBean) {
        if (adBean == null || TextUtils.isEmpty(adBean.getThirdAppId())) {
            Logger.error(new ErrorInfo(106, getChannel() + " appId empty error"), true);
            initialized = false;
            return this;
        }

        try {
            // Fetch the channel SDK's singleton and initialize it through reflection
            String cls = String.format("%s.%s", getPackageName(), YdChannelInfo.getConfigName());
            // getInstance is called with a null receiver and no arguments, and its result becomes
            // the receiver of init below. If getInstance is missing, NoSuchMethodException is
            // caught before init is ever looked up.
            Object instance = getStaticMethod(cls, "getInstance").invoke(null);
            Method init = getStaticMethod(cls, "init", Context.class, String.class, boolean.class);
            // init receives the Activity as Context, the third-party app id and false for its
            // boolean parameter. Exceptions thrown inside it arrive as InvocationTargetException.
            init.invoke(instance, activity, adBean.getThirdAppId(), false);
            // This is reached only after both reflective calls return normally.
            initialized = true;
        } catch (ClassNotFoundException e) {
            // Each handled failure reports 106 to the strategy with false as the final flag, logs
            // the same message and clears the flag. Unchecked exceptions such as
            // IllegalArgumentException escape instead.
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
     * With the flag unset, code 102 is reported with true as the final flag and no video task is
     * built. adBean is read in that branch, so it must be non-null.
     */
    public void rewardAd(AdStrategy task, Activity activity, ViewGroup container, String appId, AdBean adBean, ErrorListener adListener) {
        // A null listener stays null; a non-null one that is not a RewardAdListener throws
        // ClassCastException.
        RewardAdListener rewardAdListener = adListener != null ? (RewardAdListener) adListener : null;

        if (!initialized) {
            task.setError(adBean.getChannelNumber(), appId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 102,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error"), true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));
        } else {
            YdRewardVideoTask video = new YdRewardVideoTask(activity, getSdkName(), getChannel(), getPackageName(), appId, adBean, rewardAdListener);
            // The strategy is attached before init() and exec() run the task.
            video.setStrategyModel(task);
            video.init().exec();
        }
    }

    public void bannerAd(AdStrategy task, Activity activity, ViewGroup container, String appId, AdBean adBean, ErrorListener adListener) {
        // Banner requests cast the listener to AdFlowListener, and the banner task is the only F5
        // task given the container.
        AdFlowListener bannerListener = adListener != null ? (AdFlowListener) adListener : null;

        if (!initialized) {
            task.setError(adBean.getChannelNumber(), appId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 102,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error"), true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));
        } else {
            BannerAdTask banner = new BannerAdTask(activity, getSdkName(), getChannel(), getPackageName(), container, appId, adBean, bannerListener);
            banner.setStrategyModel(task);
            banner.init().exec();
        }
    }

    public void fLowAd(AdStrategy task, Activity activity, ViewGroup container, String appId, AdBean adBean, ErrorListener adListener) {
        // Flow requests need a FlowDataListener; this task is built without the container.
        FlowDataListener flowListener = adListener != null ? (FlowDataListener) adListener : null;

        if (!initialized) {
            task.setError(adBean.getChannelNumber(), appId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 102,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error"), true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));
        } else {
            FlowAdTask flow = new FlowAdTask(activity, getSdkName(), getChannel(), getPackageName(), appId, adBean, flowListener);
            flow.setStrategyModel(task);
            flow.init().exec();
        }
    }
}
