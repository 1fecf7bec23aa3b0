/*
 * Loads a Sigmob splash ad into a given container, creating the SDK request and ad objects by
 * reflection from packageName. init builds the request, turns off automatic hiding, sets a fetch
 * delay of 5 and builds the splash ad with splashListener. exec checks the ad id and calls
 * loadAdOnly, so loading and showing happen in separate steps. When the load succeeds, the
 * listener shows the ad in the container only if strategyModel accepts the task, and it passes
 * loaded, click and close events to BasicAdListener. Failures are recorded through
 * strategyModel.setError and logged under tag.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.WindAdError;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * Sigmob开屏广告实现类，通过反射创建广告对象
 */
public class SigmobSplashAdapter extends StrategyTask<SigmobSplashAdapter> {

    public String tag = "", packageName = "", posId = "";
    public Activity activity;
    /**
     * The view the splash ad is drawn into once it loads.
     */
    public ViewGroup container;
    public AdBean adInfo;
    public BasicAdListener listener;
    public WindSplashAD splashAd;

    public SigmobSplashAdapter() {
    }

    public SigmobSplashAdapter(Activity activity, String tag, String channel, String packageName, ViewGroup container, String posId, AdBean adInfo, BasicAdListener listener) {
        this.tag = tag;
        this.packageName = packageName;
        this.activity = activity;
        this.container = container;
        this.posId = posId;
        this.adInfo = adInfo;
        this.listener = listener;
    }

    @Override
    public SigmobSplashAdapter init() {
        // Built only once; a splash ad that already exists is left as it is.
        if (splashAd == null) {
            try {
                // For example, with packageName "com.sigmob.windad" this becomes
                // "com.sigmob.windad.Splash.WindSplashAdRequest".
                String splashAdRequestClass = String.format("%s.%s", packageName,
                        "Splash.WindSplashAdRequest");
                Object splashAdRequest = getInstanceConstructor(splashAdRequestClass, new Class[]{String.class, String.class, Map.class}
                ).newInstance(adInfo.getThirdAdsId(), null, null);
                getStaticMethod(splashAdRequestClass, "setDisableAutoHideAd", new Class[]{boolean.class}).invoke(splashAdRequest, true);//设置开屏不自动隐藏
                // Both setters run before the splash ad is built, so the request already carries
                // them when it is passed in.
                getStaticMethod(splashAdRequestClass, "setFetchDelay", new Class[]{int.class}).invoke(splashAdRequest, 5);
                // splashListener is a field initialiser, so it is set before the constructor body
                // runs and thus before init.
                splashAd = (WindSplashAD) getInstanceConstructor(String.format("%s.%s", packageName,
                        "Splash.WindSplashAD"), new Class[]{Activity.class, splashAdRequest.getClass(), WindSplashADListener.class}
                ).newInstance(activity, splashAdRequest, splashListener);
            } catch (NoSuchMethodException e) {
                // Each failure is recorded as 106 and logged, and splashAd stays null, so a later
                // exec records 105.
                strategyModel.setError(adInfo.getChannelNumber(), posId,
                        adInfo.getThirdAppId(), adInfo.getThirdAdsId(),
                        106,
                        ErrorFormatter.error(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "No channel package at present " + e.getMessage()),
                        false);
                Logger.error(tag, new ErrorInfo(106, "No channel package at present " + e.getMessage()));
            } catch (ClassNotFoundException e) {
                strategyModel.setError(adInfo.getChannelNumber(), posId,
                        adInfo.getThirdAppId(), adInfo.getThirdAdsId(),
                        106,
                        ErrorFormatter.error(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "Channel interface error " + e.getMessage()),
                        false);
                Logger.error(tag, new ErrorInfo(106, "Channel interface error " + e.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                strategyModel.setError(adInfo.getChannelNumber(), posId,
                        adInfo.getThirdAppId(), adInfo.getThirdAdsId(),
                        106,
                        ErrorFormatter.error(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "unknown error " + e.getMessage()),
                        false);
                Logger.error(tag, new ErrorInfo(106, "unknown error " + e.getMessage()));
            }
        }
        return this;
    }

    @Override
    public SigmobSplashAdapter exec() {

        // The empty id check comes first, so a missing id records 107 even if splashAd was built.
        if (TextUtils.isEmpty(adInfo.getThirdAdsId())) {
            strategyModel.setError(adInfo.getChannelNumber(), posId,
                    adInfo.getThirdAppId(), adInfo.getThirdAdsId(),
                    107,
                    ErrorFormatter.error(adInfo.getChannelName(), adInfo.getChannelNumber(), 107, "adId empty error"),
                    true);
            Logger.error(tag, new ErrorInfo(107, "adId empty error"));
        } else if (splashAd != null) {
            if (listener != null) listener.onRequest(adInfo);
            // Loads without showing, and the show happens in onSplashAdSuccessLoad.
            splashAd.loadAdOnly();
        } else {
            strategyModel.setError(adInfo.getChannelNumber(), posId,
                    adInfo.getThirdAppId(), adInfo.getThirdAdsId(),
                    105,
                    ErrorFormatter.error(adInfo.getChannelName(), adInfo.getChannelNumber(), 105, "ad api object null"),
                    false);
            Logger.error(tag, new ErrorInfo(105, "ad api object null"));
        }
        return this;
    }

    @Override
    public SigmobSplashAdapter show() {
        // Shows nothing itself, since display is driven by the load callback.
        return this;
    }

    public final WindSplashADListener splashListener = new WindSplashADListener() {
        @Override
        public void onSplashAdSuccessPresent() {
            Logger.error(tag, "onSplashAdSuccessPresent");
        }

        @Override
        public void onSplashAdFailToLoad(WindAdError error, String s) {
            // Records the SDK's error code and message inside the formatted text under code 107,
            // with true as the last argument.
            strategyModel.setError(adInfo.getChannelNumber(), posId,
                    adInfo.getThirdAppId(), adInfo.getThirdAdsId(),
                    107,
                    ErrorFormatter.error(adInfo.getChannelName(), adInfo.getChannelNumber(),
                            error.getErrorCode(), error.getMessage()),
                    true);
            Logger.error(tag, new ErrorInfo(107,
                    String.format("onSplashAdFailToLoad: on ad error, %d, %s",
                            error.getErrorCode(), error.getMessage())));
        }

        @Override
        public void onSplashAdSuccessLoad() {

            Logger.error(tag, "onSplashAdSuccessLoad");
            // Shown only when strategyModel accepts the task and the ad exists.
            if (strategyModel.isTaskYes(adInfo.getChannelNumber(), posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId()) && splashAd != null)
                splashAd.showAd(container);
            // onLoaded is called whether or not the ad was shown above.
            if (listener != null) listener.onLoaded(adInfo);
        }

        @Override
        public void onSplashAdClicked() {
            Logger.error(tag, "onSplashAdClicked");
            if (listener != null) listener.onClick(adInfo);
        }

        @Override
        public void onSplashClosed() {
            Logger.error(tag, "onSplashClosed");
            // Close events go to the listener with adInfo and are logged first.
            if (listener != null) listener.onClose(adInfo);
        }
    };
}
