/*
 * Runs one YD template placement as an information-flow strategy task. init resolves the builder
 * class from the channel package by reflection, asks for as many ads as the strategy's param count
 * and binds templateListener; exec requests them on the UI thread, and show does nothing. Each
 * received view is wrapped in an FnFlowData, given a one-shot exposure hook and appended to
 * flowDataList, which is then handed to callback.onLoaded. Clicks and closes go to callback, and
 * failures go to strategyModel: 106 for builder loading, 107 for an empty ad id or an ad failure,
 * and 105 when exec finds no template object.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fn.sdk.api.flow.model.FnFlowData;
import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.config.exception.YdError;
import com.yd.ydsdk.YdTemplate;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 *  YD 模板广告作为信息流任务
 */
public class FlowAdTask extends StrategyTask<FlowAdTask> {
    public AdBean adConfig;
    public String tag = "";
    public String channelPackage = "";
    public String placeId = "";
    public Activity activity;
    public FlowDataListener callback;
    public YdTemplate templateAd;
    /**
     * Appended to on every accepted receive and never cleared in this class, so it can also hold
     * views from earlier receives of the same task.
     */
    public List<FnFlowData> flowDataList = new ArrayList<>();

    public FlowAdTask(Activity activity, String tag, String channel, String channelPackage, String placeId, AdBean adBean,
                      FlowDataListener callback) {
        this.activity = activity;
        this.tag = tag;
        this.channelPackage = channelPackage;
        this.placeId = placeId;
        this.adConfig = adBean;
        this.callback = callback;
    }

    @Override
    public FlowAdTask init() {
        // Once templateAd exists, later init calls neither rebuild it nor repeat onRequest.
        if (templateAd == null) {
            try {
                // The builder class is loaded from the channel package at runtime
                YdTemplate.Builder builder = (YdTemplate.Builder) getInstanceConstructor(String.format("%s.%s", channelPackage, "YdTemplate$Builder"), Context.class).newInstance(activity);
                if (callback != null) {
                    callback.onRequest(adConfig);
                }
                // The ad count is read from strategyModel when init runs; for example, a param
                // count of 3 passes 3 to setAdCount.
                templateAd = builder.setKey(adConfig.getThirdAdsId()).setAdCount(strategyModel.getStrategyParam().getParamCount())
                        .setTemplateListener(templateListener).build();
            } catch (ClassNotFoundException e) {
                // All three catches report code 106 and differ only in the message prefix;
                // templateAd stays null, so a later exec reports 105 unless the ad id is empty.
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
    public FlowAdTask exec() {
        // An empty ad id ends exec with 107 before the template object is checked.
        if (TextUtils.isEmpty(adConfig.getThirdAdsId())) {
            strategyModel.setError(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId(), 107, ErrorFormatter.error(adConfig.getChannelName(), adConfig.getChannelNumber(), 107, "adId empty error"), true);
            Logger.error(tag, new ErrorInfo(107, "adId empty error"));
            return this;
        }
        if (templateAd != null) {
            // YD's managers need a Looper: request on the UI thread
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    templateAd.requestAD();
                }
            });
        } else {
            strategyModel.setError(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId(), 105, ErrorFormatter.error(adConfig.getChannelName(), adConfig.getChannelNumber(), 105, "ad api object null"), true);
            Logger.error(tag, new ErrorInfo(105, "ad api object null"));
        }
        return this;
    }

    @Override
    public FlowAdTask show() {
        return this;
    }

    /**
     * Matches by reference identity against the views this task received and returns null when
     * none matches.
     */
    public final FnFlowData findFlowData(View view) {
        for (FnFlowData data : flowDataList) {
            if (data.getViews() == view) {
                return data;
            }
        }
        return null;
    }

    public final AdViewTemplateListener templateListener = new AdViewTemplateListener() {
        @Override
        public void onReceived(List<View> views) {
            Logger.error(tag, "onReceived");
            // When isTaskYes is false, the whole batch is dropped and onLoaded is not called.
            if (strategyModel.isTaskYes(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId())) {
                for (View view : views) {
                    final FnFlowData data = new FnFlowData();
                    data.setViews(view);
                    // shown when the app puts the view on screen
                    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            // Removing itself first makes exposure fire once per view, even if the
                            // view is detached and attached again.
                            v.removeOnAttachStateChangeListener(this);
                            Logger.error(tag, "onExposure");
                            if (callback != null) {
                                // data is the wrapper built for this view, so the app gets the
                                // same object that it received in onLoaded.
                                callback.onExposure(data, adConfig);
                            }
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                        }
                    });
                    flowDataList.add(data);
                }
                if (callback != null) {
                    // Passes the whole accumulated list; for example, a first receive of 2 views
                    // followed by a second receive of 3 gives onLoaded a list of 5.
                    callback.onLoaded(flowDataList, adConfig);
                }
            }
        }

        @Override
        public void onAdClick(int index, String s) {
            Logger.error(tag, "onAdClick");
            if (callback != null) {
                // index is the template type, not the position: the clicked view is unknown
                callback.onClick(null, adConfig);
            }
        }

        @Override
        public void onClosed(View view) {
            Logger.error(tag, "onClosed");
            if (callback != null) {
                // A view that is not found in flowDataList reaches onClose with null data.
                callback.onClose(findFlowData(view), adConfig);
            }
        }

        @Override
        public void onAdFailed(YdError ydError) {
            // The strategy sees code 107, with YD's code and message inside the text; callback is
            // not notified of the failure.
            strategyModel.setError(adConfig.getChannelNumber(), placeId, adConfig.getThirdAppId(), adConfig.getThirdAdsId(), 107, ErrorFormatter.error(adConfig.getChannelName(), adConfig.getChannelNumber(), ydError.getCode(), ydError.getMsg()), true);
            Logger.error(tag, new ErrorInfo(107, String.format("onAdError: on ad error, %d, %s", ydError.getCode(), ydError.getMsg())));
        }
    };
}
