/*
 * Banner ad entry point. handler stores the activity, container, action and public listener,
 * clears the order id and asks the backend for a strategy through BannerReport.request. A
 * successful response becomes a channel list and a StrategyParam, which go to AdStrategyManager
 * with channelListener as the flow listener. channelListener sends report calls and posts coded
 * messages to the Handler, which calls the public listener. The singleton keeps per-call state in
 * fields, so a new handler call replaces the listener and order id used by events still arriving
 * from an earlier call.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.api.banner.FnBannerAdListener;

import java.util.ArrayList;
import java.util.List;

public class BannerAdAdapter extends AdHandlerBase<FnBannerAdListener> {

    /**
     * Lazily created and shared, so every banner request goes through the same fields.
     */
    public static BannerAdAdapter getInstance() {
        if (instance == null) {
            instance = new BannerAdAdapter();
        }
        return instance;
    }

    private static BannerAdAdapter instance;

    private Activity activity;
    private ViewGroup container;
    /**
     * Stays empty until a backend response arrives; error reports are sent only once it is
     * non-empty.
     */
    private String orderId = "";

    @Override
    public void handler(Activity context, ViewGroup view, String adAction, FnBannerAdListener listener) {
        this.activity = context;
        this.container = view;
        this.adAction = adAction;
        this.listener = listener;
        // Reset so that a failure before the new response is not reported under the previous
        // request's order id.
        this.orderId = "";
        requestAd();
    }

    /**
     * A Handler built from only a Callback binds to the looper of the thread that creates this
     * instance, so the first getInstance call needs a thread with a Looper. Codes: 1 receive, 2
     * exposure, 3 closed, 4 clicked, 5 error; any other code reaches the listener as error -1.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (listener != null) {
                        listener.onReceive();
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onExposure();
                    }
                    break;
                case 4:
                    if (listener != null) {
                        listener.onClicked();
                    }
                    break;
                case 5:
                    // Code 5 is always posted with an ErrorMessage, both from onError and from
                    // onTimeOut.
                    ErrorMessage error = (ErrorMessage)msg.obj;
                    if (listener != null) {
                        listener.onError(error.getCode(), error.getMessage());
                    }
                    break;
                case 3:
                    if (listener != null) {
                        listener.onClosed();
                    }
                    break;
                default:
                    if (listener != null) {
                        listener.onError(-1, "unKnow api handler");
                    }
            }
            // Returning false lets the Handler's own handleMessage run as well; the base Handler's
            // version does nothing.
            return false;
        }
    });

    private String adAction;
    private FnBannerAdListener listener;
    /**
     * Maps each flow event to a report call, where one exists, and a Handler message.
     */
    private final AdFlowListener channelListener = new AdFlowListener() {
        @Override
        public void onReceive(AdBean info) {
            postMessage(handler, 1, info);
        }

        @Override
        public void onExposure(AdBean info) {
            BannerReport.report(BannerReport.REPORT_EXPOSURE, new AdResult(info));
            postMessage(handler, 2, info);
        }

        @Override
        public void onError(int err, String message) {
            // Failures of the backend request itself arrive while orderId is still empty, so they
            // reach the listener without an error report.
            if (!TextUtils.isEmpty(orderId)) {
                BannerReport.report(BannerReport.REPORT_ERROR, new AdResult(orderId, err, message));
            }
            postMessage(handler, 5, new ErrorMessage(err, message));
        }

        @Override
        public void onClosed(AdBean info) {
            postMessage(handler, 3, info);
        }

        @Override
        public void onClicked(AdBean info) {
            BannerReport.report(BannerReport.REPORT_CLICK, new AdResult(info));
            postMessage(handler, 4, info);
        }

        @Override
        public void onTimeOut(int code, String message) {
            // A timeout reaches the public listener as an ordinary error, with no report call.
            postMessage(handler, 5, new ErrorMessage(code, message));
        }

        @Override
        public void onRequest(AdBean info) {
            // Requests are only reported; the public listener is not told.
            BannerReport.report(BannerReport.REPORT_REQUEST, new AdResult(info));
        }
    };

    /**
     *  请求 ad api
     */
    private void requestAd() {
        // Both a backend error and a timeout go through channelListener.onError, so the public
        // listener sees them as code 5 messages.
        BannerReport.request(activity, adAction, new ResultCallback<BannerRequestResponse>() {
            @Override
            public void onError(int err, String message) {
                channelListener.onError(err, message);
            }

            @Override
            public void onTimeOut(int err, String message) {
                channelListener.onError(err, message);
            }

            @Override
            public void onSuccess(BannerRequestResponse responseData, String sign) {
               loadAdData(responseData, sign, activity, container, channelListener);
            }
        });
    }

    /**
     * 广告加载数据
     */
    private void loadAdData(BannerRequestResponse responseData, String sign,
                            Activity context, ViewGroup view, AdFlowListener listener) {
        // 广告数据处理
        if (responseData == null) {
            // A null response ends the flow with code 107.
            if (listener != null) {
                listener.onError(107, "ad load error");
            }
            return;
        }

        // Saved before the channels start, so later channel errors are reported under this order
        // id.
        this.orderId = responseData.getOrderId();

        List<AdBean> channelList = new ArrayList<>();

        if (responseData.getStrategyArr() != null
                && responseData.getStrategyArr().size()>0) {
            int num = responseData.getStrategyArr().size();
            for (int i=0; i<num; i++) {
                BannerRequestResponse.StrategyArrItem item = responseData.getStrategyArr().get(i);
                // Each strategy item becomes one AdBean. The channel identifier fills both of the
                // first two fields, the third field is empty, and the order id and a fixed 5000L
                // are passed too.
                channelList.add(new AdBean(
                        item.getChannelIdentifier(),
                        item.getChannelIdentifier(),
                        "",
                        item.getSecretKey(),
                        item.getThirdAppId(),
                        item.getThirdAdsId(),
                        orderId,
                        5000L
                ));
            }

            // 策略
            StrategyParam param = new StrategyParam();
            // Way and parallel count come straight from the response; AdStrategyManager.exec
            // clamps the count to the channel list size.
            param.setStrategyWay(responseData.getStrategyIdentifier());
            param.setStrategyExecNum(responseData.getParallelNumber());

            // The action passed on is always SDK_BANNER_AD; the caller's adAction was used only
            // for the backend request.
            AdStrategyManager.getInstance()
                    .setStrategy(param)
                    .setParam(context, view, channelList, SdkMethod.SDK_BANNER_AD, listener)
                    .exec();
        } else {
            // A null or empty strategy list ends the flow with code 110.
            if (listener != null) {
                listener.onError(110, "strategy data empty");
            }
        }
    }
}
