/*
 * Runnable that starts one ad for a placement: it tells an optional start listener, finds the SDK
 * class registered for the ad's channel number, logs the start and passes its fields to
 * SdkLauncher. run() expects the fields to have been filled by the seven-argument constructor.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 指定位置的广告执行
 */
public class AdStartTask implements Runnable {
    public Activity activity;
    public AdBean adBean;
    public AdStrategy statusManager;
    public ViewGroup container;
    public ErrorListener errorListener;
    public AdStartListener listener;
    public String placeId = "";

    public AdStartTask() {}

    /**
     * The listener is told before the SDK class is resolved and launched; adBean must be non-null,
     * since its channel number is read without a check.
     */
    public final void launch() {
        if (null != listener) {
            listener.onStart(placeId, adBean);
        }
        Class<?> sdkClass = SdkManager.sdkChannelNumberContainer.getSdk(adBean.getChannelNumber());
        Logger.notice(String.format("[%s] ad start [%s]", adBean.getChannelName(), placeId));
        SdkLauncher.sdkEnterInstance(statusManager, sdkClass, activity, placeId, container, adBean, errorListener);
    }

    @Override
    public void run() {
        launch();
    }

    /**
     * This is the only place the listener is set; the constructor leaves it null, so without this
     * call launch skips the start notice.
     */
    public void setTaskItemSerialPlusParallelListener(AdStartListener listener) {
        this.listener = listener;
    }

    public AdStartTask(AdStrategy statusManager, String placeId, Activity activity, ViewGroup container, AdBean adBean, AdStateTracker adStateTracker, ErrorListener errorListener) {
        super();
        this.activity = activity;
        this.adBean = adBean;
        this.statusManager = statusManager;
        this.container = container;
        this.errorListener = errorListener;
        this.placeId = placeId;
    }

    public interface AdStartListener {
        void onStart(String placeId, AdBean adBean);
    }
}
