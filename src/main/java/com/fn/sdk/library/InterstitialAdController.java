/*
 * Runs an interstitial ad request in the same way as the feed controller. It stores the activity,
 * position id and listener, clears orderId and asks InterstitialReporter for a strategy.
 * handleResponse builds AdBeans and runs AdStrategyManager with a null container. Events come back
 * through callback, which reports clicks, exposures and requests and posts codes to messageHandler
 * for the listener. Because the controller is one shared instance, each handler call replaces the
 * state of any earlier request.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.api.interstitial.FnInterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdController extends AdHandlerBase<FnInterstitialAdListener> {
    public static InterstitialAdController instance;
    public Activity activity;
    public FnInterstitialAdListener listener;
    public String orderId = "";
    public String posId;

    public InterstitialAdController() {
    }

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static InterstitialAdController getInstance() {
        if (instance == null) {
            instance = new InterstitialAdController();
        }
        return instance;
    }

    @Override
    public void handler(Activity activity, ViewGroup container, String adsId, FnInterstitialAdListener listener) {
        // The container argument is not stored; requestAd later passes null in its place.
        this.activity = activity;
        this.posId = adsId;
        this.listener = listener;
        // Cleared so that errors before a new response are not reported under the previous order
        // id.
        this.orderId = "";
        requestAd();
    }

    // Dispatches ad events to the listener by message code
    public final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Codes: 1 cached, 2 open, 3 exposure, 4 click, 5 close, 6 error. Unlike the feed
            // controller, an unknown code is ignored silently.
            switch (msg.what) {
                case 1:
                    if (listener != null) {
                        listener.onCached();
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onOpen();
                    }
                    break;
                case 3:
                    if (listener != null) {
                        listener.onExposure();
                    }
                    break;
                case 4:
                    if (listener != null) {
                        listener.onClick();
                    }
                    break;
                case 5:
                    if (listener != null) {
                        listener.onClose();
                    }
                    break;
                case 6:
                    // This is the only case that reads msg.obj, and it expects the ErrorMessage
                    // that callback posts for code 6.
                    ErrorMessage adError = (ErrorMessage) msg.obj;
                    if (listener != null) {
                        listener.onError(adError.getCode(), adError.getMessage());
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * Cached, open and close events are dispatched without any report. Timeouts also go to code 6
     * without a report.
     */
    public final AdEventCallback callback = new AdEventCallback() {
        @Override
        public void onCached(AdBean adBean) {
            sendMessage(messageHandler, 1, adBean);
        }

        @Override
        public void onClick(AdBean adBean) {
            InterstitialReporter.report(InterstitialReporter.REPORT_CLICK, new AdResult(adBean));
            sendMessage(messageHandler, 4, adBean);
        }

        @Override
        public void onClose(AdBean adBean) {
            sendMessage(messageHandler, 5, adBean);
        }

        @Override
        public void onError(int code, String message) {
            // An error is reported only after handleResponse has set orderId.
            if (!TextUtils.isEmpty(orderId)) {
                InterstitialReporter.report(InterstitialReporter.REPORT_ERROR, new AdResult(orderId, code, message));
            }
            sendMessage(messageHandler, 6, new ErrorMessage(code, message));
        }

        @Override
        public void onExposure(AdBean adBean) {
            InterstitialReporter.report(InterstitialReporter.REPORT_EXPOSURE, new AdResult(adBean));
            sendMessage(messageHandler, 3, adBean);
        }

        @Override
        public void onOpen(AdBean adBean) {
            sendMessage(messageHandler, 2, adBean);
        }

        @Override
        public void onRequest(AdBean adBean) {
            InterstitialReporter.report(InterstitialReporter.REPORT_REQUEST, new AdResult(adBean));
        }

        @Override
        public void onTimeOut(int code, String message) {
            sendMessage(messageHandler, 6, new ErrorMessage(code, message));
        }
    };


    public final void requestAd() {
        InterstitialReporter.request(activity, posId, new ResultCallback<InterstitialRequestResponse>() {
            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            // Unlike the feed controller, a request-level timeout goes to callback.onTimeOut, so
            // it reaches the listener as code 6 without being reported.
            @Override
            public void onTimeOut(int timeout, String message) {
                callback.onTimeOut(timeout, message);
            }

            @Override
            public void onSuccess(InterstitialRequestResponse response, String sign) {
                handleResponse(response, sign, activity, null, callback);
            }
        });
    }

    /**
     * Works like the feed version: 107 for a null response, 110 for an empty strategy list, and
     * otherwise one AdBean per entry with timeOut 5000. No paramCount is set here.
     */
    public final void handleResponse(InterstitialRequestResponse response, String sign, Activity activity, ViewGroup container, AdEventCallback callback) {
        if (response == null) {
            if (callback != null) {
                callback.onError(107, "ad load error");
            }
            return;
        }
        // Set before the empty check, so a 110 error is reported with this order id.
        orderId = response.getOrderId();
        List<AdBean> list = new ArrayList<>();
        if (response.getStrategyArr() != null && response.getStrategyArr().size() > 0) {
            for (int i = 0, size = response.getStrategyArr().size(); i < size; i++) {
                InterstitialRequestResponse.InterstitialStrategyArrDTO strategyArrEntry = response.getStrategyArr().get(i);
                list.add(new AdBean(strategyArrEntry.getChannelIdentifier(), strategyArrEntry.getChannelIdentifier(), "", strategyArrEntry.getSecretKey(), strategyArrEntry.getThirdAppId(), strategyArrEntry.getThirdAdsId(), orderId, 5000L));
            }
            StrategyParam strategyParam = new StrategyParam();
            strategyParam.setStrategyWay(response.getStrategyIdentifier());
            strategyParam.setStrategyExecNum(response.getParallelNumber());
            AdStrategyManager.getInstance().setStrategy(strategyParam)
                    .setParam(activity, container, list, SdkMethod.SDK_INTERSTITIAL_AD, callback).exec();
        } else {
            if (callback != null) {
                callback.onError(110, "strategy data empty");
            }
        }
    }
}
