/*
 * Runs a splash ad request. handler stores the activity, container, slot and listener, then
 * requestAd asks SplashReporter for a strategy. On success, loadStrategy turns each strategy entry
 * into an AdBean and hands the list, together with the container, to AdStrategyManager. Channel
 * events reach listener, which reports some of them to SplashReporter and posts a numeric code to
 * handler, so the caller's FnSplashAdListener runs on the handler's looper. A single shared
 * instance is used, so each request overwrites the previous fields.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.api.splash.FnSplashAdListener;

import java.util.ArrayList;
import java.util.List;

public class SplashAdManager extends AdHandlerBase<FnSplashAdListener> {

    public static SplashAdManager instance;

    /**
     * Cleared by handler and set in loadStrategy. An error is reported to SplashReporter only when
     * this is non-empty.
     */
    public String orderId = "";
    public Activity activity;
    public ViewGroup container;

    public String slotId;
    public FnSplashAdListener callback;

    /**
     * listener uses handler only when an event fires, after construction, so declaring it before
     * handler works. Exposure, click, request and error are reported. Request is never forwarded
     * to the caller, and timeouts are forwarded without being reported.
     */
    public final BasicAdListener listener = new BasicAdListener() {
        @Override
        public void onExposure(AdBean bean) {
            SplashReporter.report(SplashReporter.REPORT_EXPOSURE, new AdResult(bean));
            sendMessage(handler, 3, bean);
        }

        @Override
        public void onClick(AdBean bean) {
            SplashReporter.report(SplashReporter.REPORT_CLICK, new AdResult(bean));
            sendMessage(handler, 2, bean);
        }

        @Override
        public void onRequest(AdBean bean) {
            SplashReporter.report(SplashReporter.REPORT_REQUEST, new AdResult(bean));
        }

        @Override
        public void onLoaded(AdBean bean) {
            sendMessage(handler, 4, bean);
        }

        @Override
        public void onClose(AdBean bean) {
            sendMessage(handler, 1, bean);
        }

        @Override
        public void onError(int code, String message) {
            if (!TextUtils.isEmpty(orderId)) {
                SplashReporter.report(SplashReporter.REPORT_ERROR, new AdResult(orderId, code, message));
            }
            sendMessage(handler, 5, new ErrorMessage(code, message));
        }

        @Override
        public void onTimeOut(int code, String message) {
            sendMessage(handler, 5, new ErrorMessage(code, message));
        }
    };


    /**
     * Bound to the looper of the constructing thread. The codes are: 1 close, 2 click, 3 exposure,
     * 4 loaded, and 5 error carrying an ErrorMessage.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (callback != null) {
                        callback.onClick();
                    }
                    break;
                case 1:
                    if (callback != null) {
                        callback.onClose();
                    }
                    break;
                case 3:
                    if (callback != null) {
                        callback.onExposure();
                    }
                    break;
                case 5:
                    // Both senders of code 5, onError and onTimeOut, attach an ErrorMessage, which
                    // this cast relies on.
                    ErrorMessage error = (ErrorMessage) msg.obj;
                    if (callback != null) {
                        callback.onError(error.getCode(), error.getMessage());
                    }
                    break;
                case 4:
                    if (callback != null) {
                        callback.onLoaded();
                    }
                    break;
                default:
                    // Any other code reaches the caller as error -1.
                    if (callback != null) {
                        callback.onError(-1, "unKnow api handler");
                    }
                    break;

            }
            return false;
        }
    });

    public static SplashAdManager getInstance() {
        if (SplashAdManager.instance == null) {
            SplashAdManager.instance = new SplashAdManager();
        }
        return SplashAdManager.instance;
    }

    @Override
    public void handler(Activity activity, ViewGroup viewContainer, String slotId, FnSplashAdListener listener) {
        // orderId is cleared before requestAd so an early error is not reported under the previous
        // order id.
        this.activity = activity;
        this.container = viewContainer;
        this.slotId = slotId;
        this.callback = listener;
        this.orderId = "";
        requestAd();
    }


    public final void requestAd() {
        SplashReporter.request(activity, slotId, new ResultCallback<SplashRequestResponse>() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onTimeOut(int code, String message) {
                listener.onTimeOut(code, message);
            }

            @Override
            public void onSuccess(SplashRequestResponse splashRequestResponse, String sign) {
                // Unlike the reward flow, the stored container is passed on to the strategy.
                loadStrategy(splashRequestResponse, sign, activity, container, listener);
            }
        });
    }

    public final void loadStrategy(SplashRequestResponse response, String sign, Activity activity, ViewGroup viewContainer, BasicAdListener channelListener) {

        // A null response gives error 107, a null or empty strategy array gives 110, and otherwise
        // one AdBean is built per entry and the strategy is started.
        if (response == null) {
            if (channelListener != null) {
                channelListener.onError(107, "ad load error");
            }
            return;
        }

        orderId = response.getOrderId();
        List<AdBean> adBeanList = new ArrayList<AdBean>();
        if (response.getStrategyArr() != null) {
            if (response.getStrategyArr().size() > 0) {
                for (int i = 0, len = response.getStrategyArr().size(); i < len; i++) {
                    SplashRequestResponse.SplashStrategyArrDTO bean = response.getStrategyArr().get(i);
                    // Unlike RewardAdManager, no user id or extra info is copied onto the bean.
                    AdBean adBean = new AdBean(bean.getChannelIdentifier(), bean.getChannelIdentifier(), "", bean.getSecretKey(), bean.getThirdAppId(), bean.getThirdAdsId(), orderId, 5000L);
                    adBeanList.add(adBean);
                }
                StrategyParam strategyParam = new StrategyParam();
                strategyParam.setStrategyWay(response.getStrategyIdentifier());
                strategyParam.setStrategyExecNum(response.getParallelNumber());
                // SDK_SPLASH_AD is the adapter method name that SdkLauncher invokes by reflection.
                AdStrategyManager.getInstance().setStrategy(strategyParam).setParam(activity, viewContainer, adBeanList, SdkMethod.SDK_SPLASH_AD, channelListener).exec();
            } else {
                if (channelListener != null) {
                    channelListener.onError(110, "strategy data empty");
                }
            }
        } else {
            if (channelListener != null) {
                channelListener.onError(110, "strategy data empty");
            }
        }


    }
}
