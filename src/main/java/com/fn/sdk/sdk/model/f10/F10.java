/*
 * Adapter for one ad channel whose metadata comes from TopOnChannelInfo: init starts that SDK by
 * reflection, and the three ad methods each hand a request to a matching adapter. The volatile
 * initialized flag is the only state between them. init sets it to true only when the reflective
 * start call returns. Each ad method checks it first and reports error 102 to the strategy instead
 * of creating an adapter when it is false. init must therefore run before any ad method on the
 * same instance, and its failures are reported as error 106.
 */
package com.fn.sdk.sdk.model.f10;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.library.AdBean;
import com.fn.sdk.library.AdEventCallback;
import com.fn.sdk.library.AdStrategy;
import com.fn.sdk.library.BasicAdListener;
import com.fn.sdk.library.ChannelAdapter;
import com.fn.sdk.library.TopOnChannelInfo;
import com.fn.sdk.library.ErrorFormatter;
import com.fn.sdk.library.ErrorInfo;
import com.fn.sdk.library.ErrorListener;
import com.fn.sdk.library.TopOnInterstitialChannel;
import com.fn.sdk.library.Logger;
import com.fn.sdk.library.RewardAdListener;
import com.fn.sdk.library.TopOnRewardVideoAdapter;
import com.fn.sdk.library.TopOnSplashAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class F10 extends ChannelAdapter<F10> {
    /**
     * Volatile so a value written by init is seen by ad methods called from other threads, such as
     * the pool threads of a parallel strategy.
     */
    public volatile boolean initialized = false;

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
        return TopOnChannelInfo.getChannelName();
    }

    @Override
    public String getVersion() {
        return TopOnChannelInfo.getPackageVersion();
    }

    @Override
    public F10 init(AdStrategy task, Activity activity, String appKey, AdBean adBean) {
        // A null bean or an empty third-party app id skips startup; this case is only logged and
        // is not passed to task.setError.
        if (adBean != null && !TextUtils.isEmpty(adBean.getThirdAppId())) {
            try {
                // The class name joins the channel package and the SDK class name with a dot, so
                // "pkg" and "Sdk" give "pkg.Sdk"; the looked-up static method takes a Context and
                // two Strings.
                Method method = getStaticMethod(String.format("%s.%s", getPackageName(), TopOnChannelInfo.getSdkName()), TopOnChannelInfo.getStartName()
                        , Context.class, String.class, String.class);
                // The receiver is null because the method is static; the activity serves as the
                // Context, followed by the app id and the secret key.
                method.invoke(null, activity, adBean.getThirdAppId(), adBean.getSecretKey());
                this.initialized = true;
            } catch (ClassNotFoundException e) {
                // Each failure kind gets its own message text but the same code 106, and passes
                // false as the last argument, where the ad methods' 102 reports pass true.
                task.setError(adBean.getChannelNumber(), appKey, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
                Logger.error(getSdkName(), new ErrorInfo(106, "No channel package at present " + e.getMessage()));
                this.initialized = false;
            } catch (NoSuchMethodException e) {
                task.setError(adBean.getChannelNumber(), appKey, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);
                Logger.error(getSdkName(), new ErrorInfo(106, "Channel interface error " + e.getMessage()));
                this.initialized = false;
            } catch (IllegalAccessException | InvocationTargetException | InstantiationError e) {
                task.setError(adBean.getChannelNumber(), appKey, adBean.getThirdAppId(), adBean.getThirdAdsId(), 106, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
                Logger.error(getSdkName(), new ErrorInfo(106, "unknown error " + e.getMessage()));
                this.initialized = false;
            }
        } else {
            Logger.error(new ErrorInfo(106, getChannel() + " appId empty error"), true);
            this.initialized = false;
        }
        return this;
    }

    /**
     * The listener must be a BasicAdListener or null; any other ErrorListener fails the cast with
     * a ClassCastException.
     */
    public void splashAd(AdStrategy task, Activity activity, ViewGroup adContainer, String appKey, AdBean adBean, ErrorListener listener) {
        BasicAdListener adListener = null;
        if (listener != null) {
            adListener = (BasicAdListener) listener;
        }

        if (!this.initialized) {
            task.setError(adBean.getChannelNumber(), appKey, adBean.getThirdAppId(), adBean.getThirdAdsId(), 102, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error"), true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));
        } else {
            // Only the splash adapter receives adContainer; the reward and interstitial adapters
            // are built without a container.
            TopOnSplashAdapter adTask = new TopOnSplashAdapter(activity, getSdkName(), getChannel(), getPackageName(),
                    adContainer, appKey, adBean, adListener);
            // The strategy is attached before init().exec(), so the adapter already holds it when
            // the request starts.
            adTask.setStrategyModel(task);
            adTask.init().exec();
        }
    }

    /**
     * Same flow as splashAd, but the listener must be a RewardAdListener or null.
     */
    public void rewardAd(AdStrategy task, Activity activity, ViewGroup adContainer, String appKey, AdBean adBean, ErrorListener listener) {
        RewardAdListener adListener = null;
        if (listener != null) {
            adListener = (RewardAdListener) listener;
        }

        if (!this.initialized) {
            task.setError(adBean.getChannelNumber(), appKey, adBean.getThirdAppId(), adBean.getThirdAdsId(), 102, ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error"), true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));
        } else {
            TopOnRewardVideoAdapter adTask = new TopOnRewardVideoAdapter(activity, getSdkName(), getChannel(), getPackageName(),
                    appKey, adBean, adListener);
            adTask.setStrategyModel(task);
            adTask.init().exec();
        }
    }

    /**
     * Same flow again; here the listener must be an AdEventCallback or null, and it is passed to
     * the adapter as its callback.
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
            TopOnInterstitialChannel adTask = new TopOnInterstitialChannel(activity, getSdkName(), getChannel(), getPackageName(),
                    appKey, adBean, callback);
            adTask.setStrategyModel(task);
            adTask.init().exec();
        }
    }
}
