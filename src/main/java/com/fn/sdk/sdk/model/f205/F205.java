/*
 * Routes ad work for one channel through the ChannelAdapter interface. init reflectively calls the
 * channel SDK's static start method and records the result in a static volatile flag. The
 * interstitial, reward and splash entry points read that flag: if it is false they report error
 * 102 and stop, otherwise they create a TopOn adapter, attach the AdStrategy, and run it. Because
 * the flag is per class rather than per object, any F205 instance's init affects the others, and a
 * failed call after a successful one disables ads again. TopOnChannelInfo supplies the package,
 * version, channel number, SDK name and start-method name.
 */
package com.fn.sdk.sdk.model.f205;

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

public class F205 extends ChannelAdapter<F205> {

    //初始化成功标识
    public volatile static boolean initialized = false;

    /**
     * Always returns this. Success shows only in initialized, and failures show as reported or
     * logged errors with code 106.
     */
    @Override
    public F205 init(AdStrategy adTask, Activity activity, String bdyId, AdBean adBean) {
        // Rejects a null bean or an empty third-party app id with a logged code 106 error. adTask
        // is not used on this early exit.
        if (adBean == null || TextUtils.isEmpty(adBean.getThirdAppId())) {
            Logger.error(new ErrorInfo(106, getChannel() + " appId empty error"), true);
            initialized = false;
            return this;
        }
        try {
            // Starts the channel SDK through its static entry point, looked up by reflection
            Method method = getStaticMethod(String.format("%s.%s", getPackageName(), TopOnChannelInfo.getSdkName()),
                    TopOnChannelInfo.getStartName(),
                    Context.class, String.class, String.class);
            // Invoked with a null receiver since the target is static. The arguments are the
            // Activity as the Context, the third-party app id and the secret key, matching the
            // lookup types. For example, package p with SDK name S resolves class p.S.
            method.invoke(null, activity, adBean.getThirdAppId(), adBean.getSecretKey());
            // Only a normal return from the start method reaches this line. A throw from the SDK
            // is routed to the last catch and leaves initialized false.
            initialized = true;
        } catch (ClassNotFoundException e) {
            // On every failure the error goes to adTask under bdyId with code 106 and the final
            // argument false, is logged, and the flag is cleared.
            adTask.setError(adBean.getChannelNumber(), bdyId, adBean.getThirdAppId(), adBean.getThirdAdsId(),
                    106,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
            Logger.error(getSdkName(), new ErrorInfo(106, "No channel package at present " + e.getMessage()));
            initialized = false;
        } catch (NoSuchMethodException e) {
            adTask.setError(adBean.getChannelNumber(), bdyId, adBean.getThirdAppId(), adBean.getThirdAdsId(),
                    106,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);
            Logger.error(getSdkName(), new ErrorInfo(106, "Channel interface error " + e.getMessage()));
            initialized = false;
        } catch (IllegalAccessException | InvocationTargetException | InstantiationError e) {
            adTask.setError(adBean.getChannelNumber(), bdyId, adBean.getThirdAppId(), adBean.getThirdAdsId(),
                    106,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
            Logger.error(getSdkName(), new ErrorInfo(106, "unknown error " + e.getMessage()));
            initialized = false;
        }
        return this;
    }

    /**
     * A non-null errorListener that is not an AdEventCallback makes this cast throw
     * ClassCastException before anything is reported.
     */
    public void interstitialAd(AdStrategy adTask, Activity activity, ViewGroup containerView, String placeId, AdBean adBean, ErrorListener errorListener) {
        AdEventCallback callback = null;
        if (null != errorListener) {
            callback = (AdEventCallback) errorListener;
        }
        // The flag gate means a request before a successful init reports code 102 with the final
        // argument true, under placeId, and creates no adapter.
        if (!initialized) {
            adTask.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(),
                    102,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error"),
                    true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));
            return;
        }
        // Each call builds its own interstitial adapter and gives it adTask before running init()
        // and then exec().
        TopOnInterstitialChannel interstitialChannel = new TopOnInterstitialChannel(activity, getSdkName(), getChannel(),
                getPackageName(), placeId, adBean, callback);
        interstitialChannel.setStrategyModel(adTask);
        interstitialChannel.init().exec();
    }

    /**
     * Follows the same sequence as interstitialAd, with the listener cast to RewardAdListener.
     */
    public void rewardAd(AdStrategy adTask, Activity activity, ViewGroup containerView, String placeId, AdBean adBean, ErrorListener errorListener) {
        RewardAdListener listener = null;
        if (null != errorListener) {
            listener = (RewardAdListener) errorListener;
        }
        if (!initialized) {
            adTask.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(),
                    102,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error"),
                    true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));
            return;
        }
        TopOnRewardVideoAdapter rewardVideoAdapter = new TopOnRewardVideoAdapter(activity, getSdkName(), getChannel(),
                getPackageName(), placeId, adBean, listener);
        rewardVideoAdapter.setStrategyModel(adTask);
        rewardVideoAdapter.init().exec();
    }

    /**
     * Follows the same sequence with a BasicAdListener. This is the path that passes containerView
     * into TopOnSplashAdapter.
     */
    public void splashAd(AdStrategy adTask, Activity activity, ViewGroup containerView, String placeId, AdBean adBean, ErrorListener errorListener) {
        BasicAdListener listener = null;
        if (null != errorListener) {
            listener = (BasicAdListener) errorListener;
        }
        if (!initialized) {
            adTask.setError(adBean.getChannelNumber(), placeId, adBean.getThirdAppId(), adBean.getThirdAdsId(),
                    102,
                    ErrorFormatter.error(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error"),
                    true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));
            return;
        }
        TopOnSplashAdapter splashAdAdapter = new TopOnSplashAdapter(activity, getSdkName(), getChannel(),
                getPackageName(), containerView, placeId, adBean, listener);
        splashAdAdapter.setStrategyModel(adTask);
        splashAdAdapter.init().exec();
    }

    /**
     * Each getter returns a TopOnChannelInfo value. The package name and SDK name also form the
     * class that init loads.
     */
    @Override
    public String getPackageName() {
        return TopOnChannelInfo.getPackageName();
    }

    @Override
    public String getVersion() {
        return TopOnChannelInfo.getPackageVersion();
    }

    @Override
    public String getChannel() {
        return TopOnChannelInfo.getChannelNumber();
    }

    @Override
    public String getSdkName() {
        return TopOnChannelInfo.getSdkName();
    }
}
