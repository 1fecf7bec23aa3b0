/*
 * Runs one YD banner placement as a strategy task. init resolves the builder class from the
 * channel package by reflection, fires onRequest and builds the banner bound to bannerListener;
 * exec then requests it on the UI thread, and show does nothing. The listener puts the received
 * view into container and forwards receive, exposure, click and close to callback. Failures
 * handled here go to strategyModel: 106 when the builder cannot be loaded, 107 for an empty ad id
 * or an ad failure, and 105 when exec finds no banner. init must run before exec; otherwise exec
 * reports 105 unless the ad id is empty.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.config.exception.YdError;
import com.yd.ydsdk.YdBanner;

import java.lang.reflect.InvocationTargetException;

/**
 *  YD Banner 广告任务
 */
public class BannerAdTask extends StrategyTask<BannerAdTask> {
    public AdBean adConfig;
    public String tag = "";
    public String channelPackage = "";
    public String placeId = "";
    public Activity activity;
    public ViewGroup container;
    public AdFlowListener callback;
    public YdBanner bannerAd;

    public BannerAdTask(Activity activity, String tag, String channel, String channelPackage, ViewGroup container, String placeId, AdBean adBean,
                        AdFlowListener callback) {
        this.activity = activity;
        this.tag = tag;
        this.channelPackage = channelPackage;
        this.container = container;
        this.placeId = placeId;
        this.adConfig = adBean;
        this.callback = callback;
    }

    @Override
    public BannerAdTask init() {
        // Makes init repeatable: once bannerAd is built, later calls neither rebuild it nor fire
        // onRequest again.
        if (bannerAd == null) {
            try {
                // The builder class is loaded from the channel package at runtime
                YdBanner.Builder builder = (YdBanner.Builder) getInstanceConstructor(String.format("%s.%s", channelPackage, "YdBanner$Builder"), Context.class).newInstance(activity);
                if (callback != null) {
                    // Fires only after the builder was created, so a missing channel package
                    // yields a 106 error without any onRequest.
                    callback.onRequest(adConfig);
                }
                // YD's own timeout (at least 3 s) ends before the 5 s channel timer
                bannerAd = builder.setKey(adConfig.getThirdAdsId()).setMaxTimeoutSeconds(4).setBannerListener(bannerListener).build();
            } catch (ClassNotFoundException e) {
                // All three catches report the same code 106 and differ only in the message
                // prefix; bannerAd stays null afterwards.
                strategyModel.setError(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId(), 106, ErrorFormatter.error(adConfig.getChannelName(), adConfig.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), true);
            } catch (NoSuchMethodException e) {
                strategyModel.setError(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId(), 106, ErrorFormatter.error(adConfig.getChannelName(), adConfig.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), true);
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                strategyModel.setError(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId(), 106, ErrorFormatter.error(adConfig.getChannelName(), adConfig.getChannelNumber(), 106, "unknown error " + e.getMessage()), true);
            }
        }
        return this;
    }

    @Override
    public BannerAdTask exec() {
        // Checked before the banner object, so an empty ad id ends exec with 107 whether or not
        // init built the banner.
        if (TextUtils.isEmpty(adConfig.getThirdAdsId())) {
            strategyModel.setError(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId(), 107, ErrorFormatter.error(adConfig.getChannelName(), adConfig.getChannelNumber(), 107, "adId empty error"), true);
            Logger.error(tag, new ErrorInfo(107, "adId empty error"));
            return this;
        }
        if (bannerAd != null) {
            // YD's managers need a Looper: request on the UI thread
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerAd.requestBanner();
                }
            });
        } else {
            // Reached when init could not build the banner, for example after one of its 106
            // errors.
            strategyModel.setError(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId(), 105, ErrorFormatter.error(adConfig.getChannelName(), adConfig.getChannelNumber(), 105, "ad api object null"), true);
            Logger.error(tag, new ErrorInfo(105, "ad api object null"));
        }
        return this;
    }

    @Override
    public BannerAdTask show() {
        return this;
    }

    /**
     * Created together with the task, so init can hand this same listener to the builder; its
     * callbacks read the task's fields at the moment they run.
     */
    public final AdViewBannerListener bannerListener = new AdViewBannerListener() {
        @Override
        public void onReceived(View view) {
            Logger.error(tag, "onReceived");
            // When isTaskYes returns false, the view is dropped: there is no onReceive, no
            // exposure hook, and nothing is added to container.
            if (strategyModel.isTaskYes(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId())) {
                if (callback != null) {
                    callback.onReceive(adConfig);
                }
                // Exposure is tied to the view reaching a window, not to its receipt; the hook
                // removes itself on the first attach, so exposure is reported once per view.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        v.removeOnAttachStateChangeListener(this);
                        Logger.error(tag, "onExposure");
                        if (callback != null) {
                            callback.onExposure(adConfig);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                // Clearing first leaves container holding only this banner, which replaces any
                // earlier one.
                container.removeAllViews();
                container.addView(view);
            }
        }

        @Override
        public void onAdClick(String s) {
            Logger.error(tag, "onAdClick");
            if (callback != null) {
                callback.onClicked(adConfig);
            }
        }

        @Override
        public void onClosed() {
            Logger.error(tag, "onClosed");
            if (callback != null) {
                callback.onClosed(adConfig);
            }
        }

        @Override
        public void onAdFailed(YdError ydError) {
            // The strategy sees code 107, with YD's own code and message inside the formatted
            // text; callback gets no failure call from here.
            strategyModel.setError(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId(), 107, ErrorFormatter.error(adConfig.getChannelName(), adConfig.getChannelNumber(), ydError.getCode(), ydError.getMsg()), true);
            Logger.error(tag, new ErrorInfo(107, String.format("onAdError: on ad error, %d, %s", ydError.getCode(), ydError.getMsg())));
        }
    };
}
