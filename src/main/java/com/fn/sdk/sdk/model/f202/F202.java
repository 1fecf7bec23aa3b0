/*
 * Connects an ad channel described by TopOnChannelInfo to the ChannelAdapter contract. init
 * requires a non-empty third-party app id, then starts the SDK by invoking one static method found
 * by reflection, and on success sets this class's static initialized flag. The three ad methods
 * check that flag: when it is false they report error 102 and stop. Otherwise they cast the
 * listener to the callback type, create a TopOn interstitial, rewarded or splash object, attach
 * the AdStrategy and run init().exec(). Errors reach both the AdStrategy and Logger.
 */
package com.fn.sdk.sdk.model.f202;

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

public class F202 extends ChannelAdapter<F202> {
    /**
     * Static and volatile: shared by all F202 instances and visible across threads; it is a
     * separate field from the one in F201, so each class is initialized on its own.
     */
    public static volatile boolean initialized = false;

    @Override
    public String getChannel() {
        return TopOnChannelInfo.getChannelNumber();
    }

    @Override
    public String getPackageName() {
        return TopOnChannelInfo.getPackageName();
    }

    /**
     * Returned value doubles as the simple class name used in init.
     */
    @Override
    public String getSdkName() {
        return TopOnChannelInfo.getSdkName();
    }

    @Override
    public String getVersion() {
        return TopOnChannelInfo.getPackageVersion();
    }

    /**
     * Builds a TopOnInterstitialChannel from activity, channel identity, codeId, widget and
     * callback; container plays no part. A non-null listener that is not an AdEventCallback throws
     * ClassCastException at the cast.
     */
    public void interstitialAd(AdStrategy task, Activity activity, ViewGroup container, String codeId, AdBean widget, ErrorListener listener) {
        AdEventCallback callback = null;

        if (null != listener) {
            callback = (AdEventCallback) listener;
        }

        // Before a successful init, reports 102 and returns with no ad object and no callback
        // invoked.
        if (!initialized) {
            task.setError(widget.getChannelNumber(), codeId, widget.getThirdAppId(), widget.getThirdAdsId(),
                    102, ErrorFormatter.error(widget.getChannelName(), widget.getChannelNumber(), 102, "sdk init error"), true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));
            return;
        }
        TopOnInterstitialChannel interstitial =
                new TopOnInterstitialChannel(activity, getSdkName(), getChannel(), getPackageName(), codeId, widget, callback);
        // Attaching the strategy first means it is present when init().exec() runs.
        interstitial.setStrategyModel(task);
        interstitial.init().exec();
    }

    /**
     * Same steps as interstitialAd for rewarded video, requiring a RewardAdListener when a
     * listener is given.
     */
    public void rewardAd(AdStrategy task, Activity activity, ViewGroup container, String codeId, AdBean widget, ErrorListener listener) {
        RewardAdListener call = null;

        if (null != listener) {
            call = (RewardAdListener) listener;
        }

        if (!initialized) {
            task.setError(widget.getChannelNumber(), codeId, widget.getThirdAppId(), widget.getThirdAdsId(),
                    102, ErrorFormatter.error(widget.getChannelName(), widget.getChannelNumber(), 102, "sdk init error"), true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));
            return;
        }
        TopOnRewardVideoAdapter reward =
                new TopOnRewardVideoAdapter(activity, getSdkName(), getChannel(), getPackageName(), codeId, widget, call);
        reward.setStrategyModel(task);
        reward.init().exec();
    }

    /**
     * Splash is the one path that hands container to its ad object; a given listener must be a
     * BasicAdListener.
     */
    public void splashAd(AdStrategy task, Activity activity, ViewGroup container, String codeId, AdBean widget, ErrorListener listener) {
        BasicAdListener call = null;

        if (null != listener) {
            call = (BasicAdListener) listener;
        }

        if (!initialized) {
            task.setError(widget.getChannelNumber(), codeId, widget.getThirdAppId(), widget.getThirdAdsId(),
                    102, ErrorFormatter.error(widget.getChannelName(), widget.getChannelNumber(), 102, "sdk init error"), true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));
            return;
        }

        TopOnSplashAdapter splash =
                new TopOnSplashAdapter(activity, getSdkName(), getChannel(), getPackageName(), container, codeId, widget, call);
        splash.setStrategyModel(task);
        splash.init().exec();
    }

    /**
     * Always returns F202.this so calls can chain; initialized tells whether the start call
     * succeeded. Checked reflective failures become 106 reports instead of propagating.
     */
    @Override
    public F202 init(AdStrategy task, Activity activity, String codeId, AdBean widget) {
        // Without a widget or app id only a log entry is made, because every setError argument
        // comes from the widget.
        if (null == widget || TextUtils.isEmpty(widget.getThirdAppId())) {
            Logger.error(new ErrorInfo(106, getChannel() + " appId empty error"), true);
            initialized = false;
            return F202.this;
        }

        // Start the channel SDK through reflection so it stays an optional dependency
        try {
            // Fully qualified name: package, a dot, then the SDK name, e.g. "x.y" plus "Z" gives
            // "x.y.Z".
            String adsClassName = String.format("%s.%s", getPackageName(), TopOnChannelInfo.getSdkName());
            Method method = getStaticMethod(adsClassName, TopOnChannelInfo.getStartName(),
                    Context.class, String.class, String.class);
            // Static call, so the receiver is null; the Activity fills the Context parameter,
            // followed by app id and secret key.
            method.invoke(null, activity, widget.getThirdAppId(), widget.getSecretKey());

            // Reached only when the invoke returns normally.
            initialized = true;
        } catch (ClassNotFoundException ex) {
            task.setError(widget.getChannelNumber(), codeId, widget.getThirdAppId(), widget.getThirdAdsId(),
                    106, ErrorFormatter.error(widget.getChannelName(), widget.getChannelNumber(), 106, "No channel package at present " + ex.getMessage()), false);
            Logger.error(getSdkName(), new ErrorInfo(106, "No channel package at present " + ex.getMessage()));
            initialized = false;
        } catch (NoSuchMethodException ex) {
            task.setError(widget.getChannelNumber(), codeId, widget.getThirdAppId(), widget.getThirdAdsId(),
                    106, ErrorFormatter.error(widget.getChannelName(), widget.getChannelNumber(), 106, "Channel interface error " + ex.getMessage()), false);
            Logger.error(getSdkName(), new ErrorInfo(106, "Channel interface error " + ex.getMessage()));
            initialized = false;
        } catch (IllegalAccessException | InvocationTargetException  | InstantiationError ex) {
            task.setError(widget.getChannelNumber(), codeId, widget.getThirdAppId(), widget.getThirdAdsId(),
                    106, ErrorFormatter.error(widget.getChannelName(), widget.getChannelNumber(), 106, "unknown error " + ex.getMessage()), false);
            Logger.error(getSdkName(), new ErrorInfo(106, "unknown error " + ex.getMessage()));
            initialized = false;
        }
        return F202.this;
    }
}
