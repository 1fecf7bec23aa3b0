/*
 * Adapts the web-view ad source to the SDK's template-ad flow. load registers the class with a
 * registry. handle reports one request and then starts adCount independent SHWebView loads. Each
 * load's outcome, success or failure, goes to onWebViewLoaded, which counts answers and collects
 * views. Once every requested load has answered, it gives the listener either the collected views
 * or a single failure. destroy sets the view list to null, and after that any late answers are
 * ignored.
 */
package com.yd.txsh.js;

import android.view.View;

import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewTemplateAdapter;
import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.txsh.js.view.webview.SHWebView;

import java.util.ArrayList;
import java.util.List;

public class SHJSTemplateAdapter extends AdViewTemplateAdapter {
    public static final String TAG = "SHJSemplateAdapter";

    /**
     * Views of successfully loaded ads, in the order their loads answered. Set to null by destroy,
     * which makes onWebViewLoaded return early.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Number of loads that have answered, whether they succeeded or failed. It is compared with
     * adCount to decide when the listener is notified.
     */
    private int receivedCount = 0;

    private static int getTypeId() {
        return 10;
    }

    /**
     * 注册广告
     *
     * @param registry
     */
    public static void load(AdViewAdRegistry registry) {
        LogcatUtil.d("YdSDK-SHJS-Template", "load");
        // The key joins a fixed prefix with the type id, so the adapter is looked up under that
        // combined string.
        registry.registerClass("珊瑚JS_" + getTypeId(), SHJSTemplateAdapter.class);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (views != null) {
            views.clear();
            views = null;
        }
    }

    @Override
    protected void disposeError(YdError error) {
        LogcatUtil.e("YdSDK-SHJS-Template", "disposeError: " + new YdError(error.getCode(), error.getMsg()));
        // The error is reported before the listener check, so it is recorded even when no listener
        // is set.
        ReportHelper.getInstance().reportError(key, uuid, ration, "215" + error.getCode(), error.getMsg());
        if (listener == null) {
            return;
        }
        listener.onAdFailed(error);
    }

    @Override
    public void handle() {
    }

    @Override
    public void handle(AdViewTemplateListener listener) {
        LogcatUtil.d("YdSDK-SHJS-Template", "handle");
        this.listener = listener;
        // If configuration is not ready, nothing is reported and no load starts.
        if (!isConfigDataReady()) {
            return;
        }
        //上报广告请求
        ReportHelper.getInstance().reportRequest(key, uuid, ration, adCount);
        // Each pass builds its own web view. For example, with adCount 3, three loads start and
        // the listener hears nothing until the third has answered.
        for (int i = 0; i < adCount; i++) {
            requestWebViewAd();
        }
    }

    private void requestWebViewAd() {
        // The application context is used, not the activity. Note that setAcceptedSize takes
        // height first. The timeout is fixed at 4000 ms for every load.
        new SHWebView.Builder(activityRef.get().getApplication())
                .setAdId(adPlace.appId, adPlace.adPlaceId)
                .setUrl(adPlace.ext1)
                .setAcceptedSize(height, width)
                .setOverTime(4000L)
                .setDebug(LogcatUtil.isDebug)
                .setSHWebViewListener(new SHWebView.SHWebViewListener() {
                    @Override
                    public void onAdClicked(SHWebView view) {
                        ReportHelper.getInstance().reportClick(key, uuid, ration);
                        if (listener != null) {
                            listener.onAdClick(0, "");
                        }
                    }

                    @Override
                    public void onAdLoad(SHWebView view) {
                        ReportHelper.getInstance().reportDisplay(key, uuid, ration);
                        // A display is reported as soon as each load succeeds, before the whole
                        // batch is complete.
                        onWebViewLoaded(view);
                    }

                    @Override
                    public void onAdShow(SHWebView view) {
                        ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
                    }

                    @Override
                    public void onClosed(SHWebView view) {
                        if (listener != null) {
                            listener.onClosed(view);
                        }
                    }

                    @Override
                    public void onFailure(YdError e) {
                        ReportHelper.getInstance().reportError(key, uuid, ration, "215_" + e.getCode(), e.getMsg());
                        // A failure still counts as an answer, so the batch can finish. Passing
                        // null adds no view.
                        onWebViewLoaded(null);
                    }
                })
                .build()
                .loadAd();
    }

    /**
     * Example: adCount 2, where the first load succeeds and the second fails. receivedCount goes
     * to 1 and then 2, views holds one view, and onReceived gets that one-element list. If both
     * fail, the list is empty and onAdFailed is called instead.
     */
    private void onWebViewLoaded(SHWebView view) {
        if (views == null) {
            return;
        }
        receivedCount++;
        if (view != null) {
            views.add(view.getView());
        }
        // Because this checks equality, the notification fires once, when the last expected answer
        // arrives. If the listener is null at that moment, no notification is sent.
        if (receivedCount == adCount && listener != null) {
            if (views.isEmpty()) {
                listener.onAdFailed(new YdError("SHJS AD load fail"));
            } else {
                listener.onReceived(views);
            }
        }
    }
}
