/*
 * Adapts one ad channel's SDK to the shared ChannelAdapter contract, taking its channel number,
 * package, name and version from WindAdsConstants. init must succeed first: it checks the widget's
 * third-party app id, starts the channel SDK by reflection, and sets the per-instance initialized
 * flag only when every reflective step returns normally. interstitialAd, rewardAd and splashAd
 * each cast the caller's ErrorListener to the callback type their ad object takes. While the flag
 * is false they refuse with error 102; otherwise they build a channel ad object, attach the
 * AdStrategy and run init().exec() on it. Failures go both to the AdStrategy through setError and
 * to Logger.
 */
package com.fn.sdk.sdk.model.f2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.library.ErrorInfo;
import com.fn.sdk.library.ErrorFormatter;
import com.fn.sdk.library.Logger;
import com.fn.sdk.library.WindAdsConstants;
import com.fn.sdk.library.WindInterstitialChannel;
import com.fn.sdk.library.SigmobRewardVideoAdapter;
import com.fn.sdk.library.ErrorListener;
import com.fn.sdk.library.SigmobSplashAdapter;
import com.fn.sdk.library.AdEventCallback;
import com.fn.sdk.library.RewardAdListener;
import com.fn.sdk.library.BasicAdListener;
import com.fn.sdk.library.AdBean;
import com.fn.sdk.library.ChannelAdapter;
import com.fn.sdk.library.AdStrategy;
import com.sigmob.windad.WindAdOptions;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class F2 extends ChannelAdapter<F2> {
    /**
     * Per instance and volatile, so a write made in init on one thread is seen by ad calls on
     * another; it stays false until init finishes all reflective steps, and every failure path in
     * init sets it back to false.
     */
    public volatile boolean initialized = false;

    /**
     * These four identity values feed the reflective class and method names in init and are passed
     * to every ad object built below.
     */
    @Override
    public String getChannel() {
        return WindAdsConstants.getChannelNumber();
    }

    @Override
    public String getPackageName() {
        return WindAdsConstants.getPackageName();
    }

    @Override
    public String getSdkName() {
        return WindAdsConstants.getChannelName();
    }

    @Override
    public String getVersion() {
        return WindAdsConstants.getPackageVersion();
    }

    /**
     * After the guard it hands activity, channel identity, codeId, widget and callback to a
     * WindInterstitialChannel; container is not used on this path. A null listener passes a null
     * callback through, and a listener that is not an AdEventCallback makes the cast throw
     * ClassCastException.
     */
    public void interstitialAd(AdStrategy task, Activity activity, ViewGroup container, String codeId, AdBean widget, ErrorListener listener) {
        AdEventCallback callback = null;

        if (null != listener) {
            callback = (AdEventCallback) listener;
        }

        // Blocks use before a successful init: code 102 goes to the strategy and the log, and the
        // method returns before any ad object exists, so no listener callback fires.
        if (!initialized) {
            task.setError(widget.getChannelNumber(), codeId, widget.getThirdAppId(), widget.getThirdAdsId(),
                    102, ErrorFormatter.error(widget.getChannelName(), widget.getChannelNumber(), 102, "sdk init error"), true);
            Logger.error(getSdkName(), new ErrorInfo(102, String.format("sdk init error [%s]", getChannel())));
            return;
        }
        WindInterstitialChannel interstitial =
                new WindInterstitialChannel(activity, getSdkName(), getChannel(), getPackageName(), codeId, widget, callback);
        // The strategy is set on the ad object before init().exec() runs, so it is already in
        // place when the ad executes.
        interstitial.setStrategyModel(task);
        interstitial.init().exec();
    }

    /**
     * Same gate and flow as interstitialAd, for rewarded video; a non-null listener must be a
     * RewardAdListener or the cast throws.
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
        SigmobRewardVideoAdapter reward =
                new SigmobRewardVideoAdapter(activity, getSdkName(), getChannel(), getPackageName(), codeId, widget, call);
        reward.setStrategyModel(task);
        reward.init().exec();
    }

    /**
     * The only ad path that forwards container, here to SigmobSplashAdapter; a non-null listener
     * must be a BasicAdListener.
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

        SigmobSplashAdapter splash =
                new SigmobSplashAdapter(activity, getSdkName(), getChannel(), getPackageName(), container, codeId, widget, call);
        splash.setStrategyModel(task);
        splash.init().exec();
    }

    /**
     * Returns this in every outcome, so callers can chain, and learn success only from
     * initialized. The checked reflective exceptions are caught here and turned into code 106
     * reports rather than thrown.
     */
    @Override
    public F2 init(AdStrategy task, Activity activity, String codeId, AdBean widget) {
        // A null widget or empty app id is logged with 106 but not passed to task.setError,
        // because setError takes its arguments from the widget.
        if (null == widget || TextUtils.isEmpty(widget.getThirdAppId())) {
            Logger.error(new ErrorInfo(106, getChannel() + " appId empty error"), true);
            initialized = false;
            return this;
        }

        // Start the channel SDK through reflection so it stays an optional dependency
        try {
            // Package and ads name joined by a dot, e.g. "a.b" and "C" give "a.b.C"; both the
            // accessor and the start method are looked up on this class.
            String adsClassName = String.format("%s.%s", getPackageName(), WindAdsConstants.getAdsName());
            Method share = getStaticMethod(adsClassName, WindAdsConstants.getShareName());
            // Null receiver because the accessor is static; the object it returns is the receiver
            // for the start call below.
            Object obj = share.invoke(null);

            String optionClassName = String.format("%s.%s", getPackageName(), WindAdsConstants.getOptionName());
            // Constructor taking (String, String, boolean), filled with app id, secret key and
            // true.
            Constructor<?> constructor = getInstanceConstructor(optionClassName, String.class, String.class, boolean.class);
            WindAdOptions wao = (WindAdOptions) constructor.newInstance(widget.getThirdAppId(), widget.getSecretKey(), true);

            // Parameter types are Activity and the runtime class of the options object just built.
            Method init = getStaticMethod(adsClassName, WindAdsConstants.getStartName(), Activity.class, wao.getClass());
            // Invoked on obj; for a static method, Method.invoke ignores the receiver.
            init.invoke(obj, activity, wao);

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
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException ex) {
            task.setError(widget.getChannelNumber(), codeId, widget.getThirdAppId(), widget.getThirdAdsId(),
                    106, ErrorFormatter.error(widget.getChannelName(), widget.getChannelNumber(), 106, "unknown error " + ex.getMessage()), false);
            Logger.error(getSdkName(), new ErrorInfo(106, "unknown error " + ex.getMessage()));
            initialized = false;
        }
        return this;
    }
}
