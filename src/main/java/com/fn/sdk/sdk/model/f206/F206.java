/*
 * Adapts one ad channel to the shared ChannelAdapter contract and reads its channel number,
 * package, SDK name and version from TopOnChannelInfo. init checks the AdBean and starts the
 * channel SDK by reflection. It records success in a static flag that every F206 instance shares,
 * and it reports each handled failure to the AdStrategy with code 106. splashAd, rewardAd and
 * interstitialAd each check that flag first. When it is unset they report code 102 and stop.
 * Otherwise they cast the listener to the format's type, build the matching task with the channel
 * details, attach the strategy and run it.
 */
package com.fn.sdk.sdk.model.f206;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.library.ErrorInfo;
import com.fn.sdk.library.TopOnChannelInfo;
import com.fn.sdk.library.TopOnInterstitialChannel;
import com.fn.sdk.library.TopOnRewardVideoAdapter;
import com.fn.sdk.library.ErrorFormatter;
import com.fn.sdk.library.TopOnSplashAdapter;
import com.fn.sdk.library.Logger;
import com.fn.sdk.library.ErrorListener;
import com.fn.sdk.library.AdEventCallback;
import com.fn.sdk.library.RewardAdListener;
import com.fn.sdk.library.BasicAdListener;
import com.fn.sdk.library.AdBean;
import com.fn.sdk.library.ChannelAdapter;
import com.fn.sdk.library.AdStrategy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class F206 extends ChannelAdapter<F206> {
    /**
     * Because this is static, one success or failure in init is seen by every F206 instance.
     * Volatile makes the write in init visible to ad calls on other threads. It becomes true only
     * after the reflective start call returns normally, and each handled failure sets it back to
     * false.
     */
    public volatile static boolean initialized = false;

    @Override
    public String getChannel() {
        return TopOnChannelInfo.getChannelNumber();
    }

    @Override
    public String getPackageName() {
        return TopOnChannelInfo.getPackageName();
    }

    @Override
    public String getSdkName() {
        return TopOnChannelInfo.getSdkName();
    }

    @Override
    public String getVersion() {
        return TopOnChannelInfo.getPackageVersion();
    }

    @Override
    public F206 init(AdStrategy task, Activity activity, String appId, AdBean adBean) {
        if (adBean == null || TextUtils.isEmpty(adBean.getThirdAppId())) {
            Logger.error(new ErrorInfo(106, getChannel() + " appId empty error"), true);
            initialized = false;
            return this;
        }

        try {
            // Start the channel SDK through its static entry point, looked up by reflection
            Method init = getStaticMethod(String.format("%s.%s", getPackageName(), TopOnChannelInfo.getSdkName()), TopOnChannelInfo.getStartName(), Context.class, String.class, String.class);
            // The receiver is null because the method is static. The Activity serves as the
            // Context, followed by the third-party app id and the secret key. An exception thrown
            // inside the SDK arrives wrapped in InvocationTargetException.
            init.invoke(null, activity, adBean.getThirdAppId(), adBean.getSecretKey());
            initialized = true;
        } catch (ClassNotFoundException e) {
            // Each catch reports code 106 to the strategy with false as the final flag, whereas
            // the ad methods pass true with code 102. It then logs the same message under the SDK
            // name and clears the flag.
            task.setError(adBean.getChannelNumber(), appId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
            Logger.error(getSdkName(), new ErrorInfo(106, "No channel package at present " + e.getMessage()));
            initialized = false;
        } catch (NoSuchMethodException e) {
            task.setError(adBean.getChannelNumber(), appId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);
            Logger.error(getSdkName(), new ErrorInfo(106, "Channel interface error " + e.getMessage()));
            initialized = false;
        } catch (IllegalAccessException | InvocationTargetException | InstantiationError e) {
            task.setError(adBean.getChannelNumber(), appId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
            Logger.error(getSdkName(), new ErrorInfo(106, "unknown error " + e.getMessage()));
            initialized = false;
        }
        return this;
    }

    /**
     * When the shared flag is unset, the request ends with a 102 report and no splash task is
     * built. adBean is read in that branch, so it must be non-null.
     */
    public void splashAd(AdStrategy task, Activity activity, ViewGroup container, String appId, AdBean adBean, ErrorListener adListener) {

        // A null listener stays null. A non-null listener that is not a BasicAdListener throws
        // ClassCastException.
        BasicAdListener basicAdListener = adListener != null ? (BasicAdListener) adListener : null;

        if (!initialized) {

            task.setError(adBean.getChannelNumber(), appId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 102,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error"), true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));

        } else {
            // Of the three tasks here, only the splash task is given the container, along with the
            // channel's SDK name, number and package.
            TopOnSplashAdapter splash = new TopOnSplashAdapter(activity, getSdkName(), getChannel(), getPackageName(), container, appId, adBean, basicAdListener);
            // The strategy is attached before init() and exec() are chained to run the task.
            splash.setStrategyModel(task);
            splash.init().exec();
        }
    }

    public void rewardAd(AdStrategy task, Activity activity, ViewGroup container, String appId, AdBean adBean, ErrorListener adListener) {

        // Follows the splashAd pattern, but the listener must be a RewardAdListener or the cast
        // throws ClassCastException.
        RewardAdListener rewardAdListener = adListener != null ? (RewardAdListener) adListener : null;

        if (!initialized) {

            task.setError(adBean.getChannelNumber(), appId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 102,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error"), true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));

        } else {
            TopOnRewardVideoAdapter rewardVideoAdapter = new TopOnRewardVideoAdapter(activity, getSdkName(), getChannel(), getPackageName(), appId, adBean, rewardAdListener);
            rewardVideoAdapter.setStrategyModel(task);
            rewardVideoAdapter.init().exec();
        }
    }

    public void interstitialAd(AdStrategy task, Activity activity, ViewGroup container, String appId, AdBean adBean, ErrorListener adListener) {
        // Interstitial listeners are cast to AdEventCallback; any other non-null type throws
        // ClassCastException.
        AdEventCallback interstitialAdListener = adListener != null ? (AdEventCallback) adListener : null;

        if (!initialized) {

            task.setError(adBean.getChannelNumber(), appId, adBean.getThirdAppId(), adBean.getThirdAdsId(), 102,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error"), true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));

        } else {
            TopOnInterstitialChannel interstitialAdapter = new TopOnInterstitialChannel(activity, getSdkName(), getChannel(), getPackageName(), appId, adBean, interstitialAdListener);
            interstitialAdapter.setStrategyModel(task);
            interstitialAdapter.init().exec();
        }
    }
}
