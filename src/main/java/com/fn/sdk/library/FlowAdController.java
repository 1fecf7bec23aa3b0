/*
 * Runs a feed ad request. handler stores the activity, container, position id and listener, clears
 * orderId and calls requestAd, which asks InfoflowReport for a strategy. On success,
 * handleResponse turns each strategy entry into an AdBean and passes the list to the
 * AdStrategyManager singleton. Ad events return through callback, which reports some of them and
 * posts codes to messageHandler, and messageHandler invokes the app's listener. All state sits on
 * one shared instance, so each handler call replaces the listener and context of any earlier
 * request.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.api.flow.FnFlowAdListener;
import com.fn.sdk.api.flow.model.FnFlowData;

import java.util.ArrayList;
import java.util.List;

public class FlowAdController extends AdHandlerBase<FnFlowAdListener> {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static FlowAdController instance;
    public Activity activity;
    public ViewGroup container;
    public FnFlowAdListener listener;
    public String orderId = "";
    public String posId;
    /**
     * Read only when handleResponse builds the StrategyParam, so setParamCount must be called
     * before the response arrives. It returns this for chaining.
     */
    public int paramCount = 1;

    public FlowAdController() {
    }

    public static FlowAdController getInstance() {
        if (instance == null) {
            instance = new FlowAdController();
        }
        return instance;
    }

    public FlowAdController setParamCount(int paramCount) {
        this.paramCount = paramCount;
        return this;
    }


    @Override
    public void handler(Activity activity, ViewGroup container, String adsId, FnFlowAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.posId = adsId;
        this.listener = listener;
        // Cleared so that errors raised before a new response are not reported under the previous
        // request's order id; callback.onError reports only when orderId is non-empty.
        this.orderId = "";
        requestAd();
    }

    // Dispatches ad events to the listener by message code
    public Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Codes: 1 loaded, 2 exposure, 3 close, 4 click, 5 error. Any other code becomes
            // onError(-1). Handler(Callback) binds to the looper of the thread that constructs the
            // controller, so the listener runs on that thread.
            switch (msg.what) {
                case 1:
                    // Codes 1 and 3 cast msg.obj to FlowMessage, which matches what callback
                    // posts. Codes 2 and 4 receive an AdBean but do not read it.
                    FlowMessage flowMessage = (FlowMessage) msg.obj;
                    if (listener != null) {
                        listener.onLoaded(flowMessage.getFeedDataList());
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onExposure();
                    }
                    break;
                case 3:
                    FlowMessage closeMessage = (FlowMessage) msg.obj;
                    if (listener != null) {
                        listener.onClose(closeMessage.getFnFlowData());
                    }
                    break;
                case 4:
                    if (listener != null) {
                        listener.onClick();
                    }
                    break;
                case 5:
                    ErrorMessage error = (ErrorMessage) msg.obj;
                    if (listener != null) {
                        listener.onError(error.getCode(), error.getMessage());
                    }
                    break;
                default:
                    if (listener != null) {
                        listener.onError(-1, "unKnow api handler");
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Clicks, exposures and requests are reported to InfoflowReport before dispatch. Loads and
     * closes are only dispatched, and timeouts go straight to code 5 without a report.
     */
    public final FlowDataListener callback = new FlowDataListener() {
        @Override
        public void onClick(FnFlowData flowData, AdBean adBean) {
            InfoflowReport.report(InfoflowReport.REPORT_CLICK, new AdResult(adBean));
            sendMessage(messageHandler, 4, adBean);
        }

        @Override
        public void onClose(FnFlowData flowData, AdBean adBean) {
            FlowMessage flowMessage = new FlowMessage(flowData, adBean);
            sendMessage(messageHandler, 3, flowMessage);
        }

        @Override
        public void onError(int code, String message) {
            // An error is reported only after handleResponse has set orderId.
            if (!TextUtils.isEmpty(orderId)) {
                InfoflowReport.report(InfoflowReport.REPORT_ERROR, new AdResult(orderId, code, message));
            }
            sendMessage(messageHandler, 5, new ErrorMessage(code, message));
        }

        @Override
        public void onExposure(FnFlowData flowData, AdBean adBean) {
            InfoflowReport.report(InfoflowReport.REPORT_EXPOSURE, new AdResult(adBean));
            sendMessage(messageHandler, 2, adBean);
        }

        @Override
        public void onLoaded(List<FnFlowData> feedDataList, AdBean adBean) {
            FlowMessage flowMessage = new FlowMessage(feedDataList, adBean);
            sendMessage(messageHandler, 1, flowMessage);
        }

        @Override
        public void onRequest(AdBean adBean) {
            InfoflowReport.report(InfoflowReport.REPORT_REQUEST, new AdResult(adBean));
        }

        @Override
        public void onTimeOut(int code, String message) {
            sendMessage(messageHandler, 5, new ErrorMessage(code, message));
        }
    };

    public final void requestAd() {
        InfoflowReport.request(activity, posId, new ResultCallback<InfoflowRequestResponse>() {
            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            // A request-level timeout is routed to callback.onError rather than onTimeOut, so it
            // takes the reporting path of an error.
            @Override
            public void onTimeOut(int timeout, String message) {
                callback.onError(timeout, message);
            }

            @Override
            public void onSuccess(InfoflowRequestResponse response, String sign) {
                handleResponse(response, sign, activity, container, callback);
            }
        });
    }

    /**
     * A null response gives error 107, and a missing or empty strategy list gives 110. Each
     * entry's channelIdentifier fills both channelNumber and channelName, with channelVersion ""
     * and timeOut 5000. Example: three entries give three AdBeans that share one orderId.
     */
    public final void handleResponse(InfoflowRequestResponse response, String sign, Activity activity, ViewGroup container, FlowDataListener callback) {
        if (response == null) {
            if (callback != null) {
                callback.onError(107, "ad load error");
            }
            return;
        }
        // Set before the empty-list check, so a 110 error is already reported with this order id.
        orderId = response.getOrderId();
        List<AdBean> list = new ArrayList<>();
        if (response.getStrategyArr() != null && response.getStrategyArr().size() > 0) {
            for (int i = 0, size = response.getStrategyArr().size(); i < size; i++) {
                InfoflowRequestResponse.StrategyArrEntry strategyArrEntry = response.getStrategyArr().get(i);
                list.add(new AdBean(strategyArrEntry.getChannelIdentifier(), strategyArrEntry.getChannelIdentifier(), "", strategyArrEntry.getSecretKey(), strategyArrEntry.getThirdAppId(), strategyArrEntry.getThirdAdsId(), orderId, 5000L));
            }
            StrategyParam strategyParam = new StrategyParam();
            strategyParam.setStrategyWay(response.getStrategyIdentifier());
            strategyParam.setStrategyExecNum(response.getParallelNumber());
            strategyParam.setParamCount(paramCount);
            AdStrategyManager.getInstance().setStrategy(strategyParam)
                    .setParam(activity, container, list, SdkMethod.SDK_FLOW_AD, callback).exec();
        } else {
            if (callback != null) {
                callback.onError(110, "strategy data empty");
            }
        }
    }

}
