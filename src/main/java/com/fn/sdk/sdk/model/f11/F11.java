/*
 * Adapter for the channel described by AdViewChannelInfo, offering reward video and interstitial
 * ads. init reaches the SDK's InitSDKManager through a reflective getInstance lookup and starts it
 * with the activity. On success it sets the volatile initialized flag that both ad methods check
 * first. When the flag is false an ad method reports error 102 to the strategy; otherwise it
 * builds an AdView task, attaches the strategy and runs init().exec(). init failures are reported
 * as error 106, so init must come before any ad request on this instance.
 */
package com.fn.sdk.sdk.model.f11;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.library.AdBean;
import com.fn.sdk.library.AdEventCallback;
import com.fn.sdk.library.AdStrategy;
import com.fn.sdk.library.ChannelAdapter;
import com.fn.sdk.library.ErrorFormatter;
import com.fn.sdk.library.ErrorInfo;
import com.fn.sdk.library.ErrorListener;
import com.fn.sdk.library.AdViewInterstitialTask;
import com.fn.sdk.library.Logger;
import com.fn.sdk.library.RewardAdListener;
import com.fn.sdk.library.AdViewChannelInfo;
import com.fn.sdk.library.AdViewRewardVideoTask;
import com.kuaiyou.open.InitSDKManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class F11 extends ChannelAdapter<F11> {
    /**
     * Volatile so a value set by init on one thread is seen by ad methods running on another.
     */
    public volatile boolean initialized = false;

    @Override
    public String getChannel() {
        return AdViewChannelInfo.getChannelNumber();
    }

    @Override
    public String getPackageName() {
        return AdViewChannelInfo.getPackageName();
    }

    @Override
    public String getSdkName() {
        return AdViewChannelInfo.getChannelName();
    }

    @Override
    public String getVersion() {
        return AdViewChannelInfo.getPackageVersion();
    }

    @Override
    public F11 init(AdStrategy task, Activity activity, String appKey, AdBean adBean) {
        // The third-party app id is only checked for being non-empty; it is not passed to the SDK,
        // which is started with the activity alone.
        if (adBean != null && !TextUtils.isEmpty(adBean.getThirdAppId())) {
            try {
                // Looks up a no-argument static getInstance on the class named by joining the
                // channel package and "InitSDKManager" with a dot.
                Method method = getStaticMethod(String.format("%s.%s", getPackageName(), "InitSDKManager"), "getInstance");
                // The receiver is null because the method is static, and the result is cast to the
                // directly imported InitSDKManager type.
                InitSDKManager manager = (InitSDKManager) method.invoke(null);
                manager.init(activity);
                this.initialized = true;
            } catch (ClassNotFoundException e) {
                // Each catch prints the stack trace, reports code 106 with a reason-specific
                // message through task.setError with a final false, logs it, and clears
                // initialized.
                e.printStackTrace();
                task.setError(adBean.getChannelNumber(), appKey, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106,
                        ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "No channel package at present " + e.getMessage()),
                        false);
                Logger.error(getSdkName(), new ErrorInfo(106, "No channel package at present " + e.getMessage()));
                this.initialized = false;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                task.setError(adBean.getChannelNumber(), appKey, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106,
                        ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "Channel interface error " + e.getMessage()),
                        false);
                Logger.error(getSdkName(), new ErrorInfo(106, "Channel interface error " + e.getMessage()));
                this.initialized = false;
            } catch (IllegalAccessException | InvocationTargetException | InstantiationError e) {
                e.printStackTrace();
                task.setError(adBean.getChannelNumber(), appKey, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106,
                        ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "unknown error " + e.getMessage()),
                        false);
                Logger.error(getSdkName(), new ErrorInfo(106, "unknown error " + e.getMessage()));
                this.initialized = false;
            }
        } else {
            // An empty app id is only logged; unlike the catch blocks, this branch does not call
            // task.setError.
            Logger.error(new ErrorInfo(106, getChannel() + " appId empty error"), true);
            this.initialized = false;
        }
        return this;
    }

    /**
     * The listener must be a RewardAdListener or null, otherwise the cast throws a
     * ClassCastException.
     */
    public void rewardAd(AdStrategy task, Activity activity, ViewGroup adContainer, String appKey, AdBean adBean, ErrorListener listener) {
        RewardAdListener adListener = null;
        if (listener != null) {
            adListener = (RewardAdListener) listener;
        }

        // This 102 report passes true as its last argument, where init's 106 reports pass false.
        if (!this.initialized) {
            task.setError(adBean.getChannelNumber(), appKey, adBean.getThirdAppId(), adBean.getThirdAdsId(), 102, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error"), true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));
        } else {
            AdViewRewardVideoTask adTask = new AdViewRewardVideoTask(activity, getSdkName(), getChannel(), getPackageName(),
                    appKey, adBean, adListener);
            adTask.setStrategyModel(task);
            adTask.init().exec();
        }
    }

    /**
     * The listener must be an AdEventCallback or null, otherwise the cast throws a
     * ClassCastException.
     */
    public void interstitialAd(AdStrategy task, Activity activity, ViewGroup adContainer, String appKey, AdBean adBean, ErrorListener listener) {
        AdEventCallback callback = null;
        if (listener != null) {
            callback = (AdEventCallback) listener;
        }

        if (!this.initialized) {
            task.setError(adBean.getChannelNumber(), appKey, adBean.getThirdAppId(), adBean.getThirdAdsId(), 102, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error"), true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));
        } else {
            AdViewInterstitialTask adTask = new AdViewInterstitialTask(activity, getSdkName(), getChannel(), getPackageName(),
                    appKey, adBean, callback);
            // The strategy is attached before init().exec() runs the task, as in rewardAd.
            adTask.setStrategyModel(task);
            adTask.init().exec();
        }
    }
}
