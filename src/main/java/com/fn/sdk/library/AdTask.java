/*
 * Bundles one channel's ad request: the activity, container, channel config, strategy, ad action
 * and error listener. startAd, also reached through run, looks up the SDK class registered for the
 * bean's channel number and hands everything to SdkLauncher. status and threadsSignal are held for
 * callers through their getters and setters.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.concurrent.CountDownLatch;

public class AdTask {
    public static final String TAG = "com.fn.sdk.library.a2";
    /***广告请求上下文***/
    public Activity activity = null;
    /***渠道配置信息***/
    public AdBean adBean = null;
    /***渠道句柄***/
    public AdStrategy strategy = null;

    /**
     * Latch a caller can attach through setThreadsSignal; this class never counts it down itself.
     */
    public CountDownLatch threadsSignal;

    /***广告容器***/
    public ViewGroup adContainer = null;
    /***错误回调***/
    public ErrorListener listener = null;

    /**
     * 动作名
     */
    public String adAction = "";
    /**
     * 状态
     */
    public int status=99;


    public AdTask() {
    }

    public AdTask(AdStrategy strategy, String adAction, Activity activity, ViewGroup container, AdBean adBean, AdStateTracker strategyHolder, ErrorListener listener) {
        this.activity=activity;
        this.adBean=adBean;
        this.strategy=strategy;
        adContainer=container;
        this.listener=listener;
        this.adAction=adAction;
    }

    /**
     * Requires adBean to be non-null; the class looked up by channel number can be null when no
     * SDK is registered for it, and it is passed on unchanged.
     */
    public final void startAd(){
        Logger.notice(TAG,String.format("ad channelName [%s] ad start [%s]",adBean.getChannelName(),adAction));
        Class _class = SdkManager.sdkChannelNumberContainer.getSdk(adBean.getChannelNumber());
        SdkLauncher.sdkEnterInstance(strategy,_class,activity,adAction,adContainer,adBean,listener);
    }

    public int getStatus() {
        return status;
    }

    public CountDownLatch getThreadsSignal() {
        return threadsSignal;
    }

    public void run() {
        startAd();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThreadsSignal(CountDownLatch threadsSignal) {
        this.threadsSignal = threadsSignal;
    }
}
