/*
 * Runs a rewarded-video ad request. handler stores the caller's activity, slot and listener, then
 * requestAd asks RewardReporter for a strategy. On success, loadStrategy turns each strategy entry
 * into an AdBean and hands the list to AdStrategyManager together with channelListener. Channel
 * events come back through channelListener, which reports some of them to RewardReporter and posts
 * a numeric code to handler, so the caller's FnRewardAdListener runs on the handler's looper. A
 * single shared instance is used, so each request overwrites the fields of the one before.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.api.reward.FnRewardAdListener;

import java.util.ArrayList;
import java.util.List;

public class RewardAdManager extends AdHandlerBase<FnRewardAdListener> {


    /**
     * Created lazily by getInstance.
     */
    public static RewardAdManager instance;

    public String slotId;
    public FnRewardAdListener callback;
    public Activity activity;
    /**
     * Cleared by handler and set from the response in loadStrategy. onError reports to
     * RewardReporter only when this is non-empty, so errors raised before a strategy response
     * arrives are not reported.
     */
    public String orderId;


    /**
     * Built with no explicit Looper, so it is bound to the looper of the thread that constructs
     * the manager. The codes are: 1 loaded, 2 cached, 3 show, 4 expose, 5 reward, 6 click, 7
     * complete, 8 close, and 9 error carrying an ErrorMessage. callback is null-checked each time
     * because it may not be set yet.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (callback != null) {
                        callback.onLoaded();
                    }
                    break;
                case 2:
                    if (callback != null) {
                        callback.onCached();
                    }
                    break;
                case 3:
                    if (callback != null) {
                        callback.onShow();
                    }
                    break;
                case 4:
                    if (callback != null) {
                        callback.onExpose();
                    }
                    break;
                case 5:
                    if (callback != null) {
                        callback.onReward();
                    }
                    break;
                case 6:
                    if (callback != null) {
                        callback.onClick();
                    }
                    break;
                case 7:
                    if (callback != null) {
                        callback.onComplete();
                    }
                    break;
                case 8:
                    if (callback != null) {
                        callback.onClose();
                    }
                    break;
                case 9:
                    // The cast relies on every sender of code 9 attaching an ErrorMessage, which
                    // both onError and onTimeOut do.
                    ErrorMessage error = (ErrorMessage) msg.obj;
                    if (callback != null) {
                        callback.onError(error.getCode(), error.getMessage());
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets Handler go on to its own handleMessage, which does nothing for
            // a plain Handler.
            return false;
        }
    });


    public static RewardAdManager getInstance() {
        if (RewardAdManager.instance == null) {
            RewardAdManager.instance = new RewardAdManager();
        }
        return RewardAdManager.instance;
    }

    /**
     * Exposure, reward, click, request and error are reported to RewardReporter. Loaded, show,
     * cached, complete and close are only forwarded. onRequest is reported but never reaches the
     * caller.
     */
    public final RewardAdListener channelListener = new RewardAdListener() {

        @Override
        public void onLoaded(AdBean bean) {
            sendMessage(handler, 1, bean);
        }

        @Override
        public void onShow(AdBean bean) {
            sendMessage(handler, 3, bean);
        }

        @Override
        public void onExpose(AdBean bean) {
            RewardReporter.report(RewardReporter.REPORT_EXPOSURE, new AdResult(bean));
            sendMessage(handler, 4, bean);
        }

        @Override
        public void onCached(AdBean bean) {
            sendMessage(handler, 2, bean);
        }

        @Override
        public void onReward(AdBean bean) {
            RewardReporter.report(RewardReporter.REPORT_REWARD, new AdResult(bean));
            sendMessage(handler, 5, bean);
        }

        @Override
        public void onClick(AdBean bean) {
            RewardReporter.report(RewardReporter.REPORT_CLICK, new AdResult(bean));
            sendMessage(handler, 6, bean);
        }

        @Override
        public void onComplete(AdBean bean) {
            sendMessage(handler, 7, bean);
        }

        @Override
        public void onClose(AdBean bean) {
            sendMessage(handler, 8, bean);
        }

        @Override
        public void onError(int code, String message) {
            if (!TextUtils.isEmpty(orderId)) {
                RewardReporter.report(RewardReporter.REPORT_ERROR, new AdResult(orderId, code, message));
            }

            sendMessage(handler, 9, new ErrorMessage(code, message));
        }

        @Override
        public void onRequest(AdBean bean) {
            RewardReporter.report(RewardReporter.REPORT_REQUEST, new AdResult(bean));
        }

        @Override
        public void onTimeOut(int code, String message) {
            // Timeouts reach the caller as code-9 errors but are not reported.
            sendMessage(handler, 9, new ErrorMessage(code, message));
        }
    };

    @Override
    public void handler(Activity activity, ViewGroup container, String slotId, FnRewardAdListener callback) {
        // The fields are set and orderId is cleared before requestAd, so an early error is not
        // reported under the previous request's order id.
        this.activity = activity;
        this.slotId = slotId;
        this.callback = callback;
        this.orderId = "";
        requestAd();
    }

    public final void requestAd() {
        // Request failures go through channelListener, so the caller sees them the same way as
        // channel errors.
        RewardReporter.request(activity, slotId, new ResultCallback<RewardRequestResponse>() {
            @Override
            public void onError(int code, String message) {
                channelListener.onError(code, message);
            }

            @Override
            public void onTimeOut(int code, String message) {
                channelListener.onTimeOut(code, message);
            }

            @Override
            public void onSuccess(RewardRequestResponse rewardRequestResponse, String sign) {

                // Reward ads pass a null view container to the strategy.
                loadStrategy(rewardRequestResponse, sign, activity, null, channelListener);

            }
        });
    }

    public final void loadStrategy(RewardRequestResponse response, String sign, Activity activity, ViewGroup viewContainer, RewardAdListener channelListener) {

        // A null response gives error 107, a null or empty strategy array gives 110, and anything
        // else starts the strategy. For example, three entries with a parallel number of 2 give
        // three AdBeans and a StrategyParam with strategyExecNum 2.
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
                    RewardRequestResponse.RewardStrategyArrDTO bean = response.getStrategyArr().get(i);
                    // The channel identifier fills both of the first two arguments, the third is
                    // empty, and every bean gets the same orderId and a fixed 5000L.
                    AdBean adBean = new AdBean(bean.getChannelIdentifier(), bean.getChannelIdentifier(), "", bean.getSecretKey(), bean.getThirdAppId(), bean.getThirdAdsId(), orderId, 5000L);
                    // The user id and extra info from AdHandlerBase are copied only when they are
                    // non-empty.
                    if (!TextUtils.isEmpty(getUserId())) {
                        adBean.setUserId(getUserId());
                    }
                    if (!TextUtils.isEmpty(getExtraInfo())) {
                        adBean.setExtraInfo(getExtraInfo());
                    }
                    adBeanList.add(adBean);
                }
                StrategyParam strategyParam = new StrategyParam();
                strategyParam.setStrategyWay(response.getStrategyIdentifier());
                strategyParam.setStrategyExecNum(response.getParallelNumber());
                // SDK_REWARD_AD names the adapter method that SdkLauncher invokes by reflection
                // for each channel.
                AdStrategyManager.getInstance().setStrategy(strategyParam).setParam(activity, viewContainer, adBeanList, SdkMethod.SDK_REWARD_AD, channelListener).exec();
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
