/*
 * Shared singleton that takes a strategy, then the activity, container, channel list, action and
 * error listener, and routes the channels to a loader. Callers chain setStrategy, setParam and
 * exec on the instance from getInstance. All of these values stay in fields between calls, so a
 * strategy set for one request is reused by the next unless replaced. exec keeps the request count
 * within range and checks the action, and loadAds picks the loader. Way 1 with more than one
 * channel goes to StrategyParallel; every other case goes through dispatchStrategy, which chooses
 * SerialParallelLoader or StrategySerial by the request count.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告策略集成管理器
 */


public class AdStrategyManager {

    /**
     * 策略参数
     */
    private StrategyParam strategy;

    private Activity activity;

    private ViewGroup container;

    private String adAction = "";

    /**
     * Starts as an empty list, but setParam can replace it with null, so exec and loadAds check
     * for null before using it.
     */
    private List<AdBean> channelList = new ArrayList<>();

    private ErrorListener listener;

    /**
     * 单例
     */
    private static AdStrategyManager instance;
    /**
     * Created lazily on the first call and then shared by every caller, including BannerAdAdapter.
     */
    public static AdStrategyManager getInstance() {
        if (instance == null) {
            instance = new AdStrategyManager();
        }
        return instance;
    }

    /**
     * 公开设置方法
     */
    public AdStrategyManager setStrategy(StrategyParam param) {
        this.strategy = param;
        return this;
    }

    /**
     * 公开设置方法
     */
    public AdStrategyManager setParam(Activity activity,
                                      ViewGroup container,
                                      List<AdBean> adapter,
                                      String adAction,
                                      ErrorListener listener) {
        this.activity = activity;
        this.container = container;
        this.channelList = adapter;
        this.adAction = adAction;
        this.listener = listener;
        return this;
    }

    /**
     * 处理方法
     */
    public synchronized void exec() {
        // With no strategy set, a default of way 2 and one request is used. The clamp that follows
        // changes the StrategyParam object in place, keeping the count between 1 and the channel
        // count: 0 becomes 1, and 5 with 3 channels becomes 3. With an empty list and a count of 2
        // it becomes 0, but loadAds then stops with error 107.
        if (this.strategy == null) {
            // 策略
            /// 创建
            this.strategy = new StrategyParam();
            /// 模型
            this.strategy.setStrategyWay(2);
            /// 请求广告数量
            this.strategy.setStrategyExecNum(1);
        }
        // 限定请求数量范围
        if (this.strategy.getStrategyExecNum()<=0) {
            /// 请求广告数量
            this.strategy.setStrategyExecNum(1);
        } else if (this.channelList != null && this.strategy.getStrategyExecNum()>this.channelList.size()) {
            /// 请求广告数量
            this.strategy.setStrategyExecNum(this.channelList.size());
        }

        // Only actions accepted by SdkMethod.checkSdkMethod load ads; any other action logs code
        // 121 and reports it to the listener, if there is one.
        if (SdkMethod.checkSdkMethod(adAction)) {
            loadAds();
        } else {
            Logger.error(new ErrorInfo(121, "unknown ad action"));
            if (this.listener != null) {
                this.listener.onError(121, "unknown ad action");
            }
        }
    }


    /**
     * 请求广告
     */
    private void loadAds() {
        Logger.debug(new ErrorInfo(140, "load ad strategy way:["+this.strategy.getStrategyWay()+"], execNum:["+this.strategy.getStrategyExecNum()+"]"));
        // A null or empty channel list ends the flow here with code 107, before any loader is
        // touched.
        if (this.channelList==null || this.channelList.size()==0) {
            Logger.error(new ErrorInfo(107, "no ad data"), true);
            if (this.listener != null) {
                this.listener.onError(107, "no ad data");
            }
            return;
        }
        Logger.debug(new ErrorInfo(140, "load ad strategy ad size:["+this.channelList.size()+"]"));
        // 广告策略
        int strategyId = this.strategy.getStrategyWay();
        switch (strategyId) {
            case 2: // 同步
                dispatchStrategy(this.strategy, this.activity, this.adAction, this.container, this.channelList, this.listener);
                break;
            // With a single channel, way 1 takes the same path as way 2.
            case 1: // BID
                if (this.channelList.size() > 1) {
                    StrategyParallel.getInstance()
                            .setAdAction(this.adAction)
                            .setStrategyParam(this.strategy)
                            .setContext(this.activity)
                            .setView(this.container)
                            .setChannelList(this.channelList)
                            .setListener(this.listener)
                            .handler();
                } else {
                    dispatchStrategy(this.strategy, this.activity, this.adAction, this.container, this.channelList, this.listener);
                }
                break;
            // Any way other than 1 or 2 is logged and then handled exactly like way 2.
            default:
                Logger.error(new ErrorInfo(140, "no ad strategy, use default strategy way:["+this.strategy.getStrategyWay()+"], execNum:["+this.strategy.getStrategyExecNum()+"]"), true);
                dispatchStrategy(this.strategy, this.activity, this.adAction, this.container, this.channelList, this.listener);
                break;
        }
    }


    /**
     * 广告分发调度类
     */
    private void dispatchStrategy(StrategyParam strategy, Activity activity, String adAction, ViewGroup container, List<AdBean> channelList,
                           ErrorListener listener) {
        // 串并联
        if (strategy.getStrategyExecNum()>1) {
            // A count above 1, which exec has already capped at the channel count, selects
            // SerialParallelLoader.
            Logger.error(new ErrorInfo(143, "load strategy SerialPlusParallel"));
            SerialParallelLoader.getInstance().setAdAction(adAction)
                    .setStrategyParam(strategy)
                    .setContext(activity)
                    .setView(container)
                    .setChannelList(channelList)
                    .setListener(listener)
                    .handler();
        } else { // 串联
            // A count of 1 selects StrategySerial.
            Logger.debug(new ErrorInfo(143, "load strategy StrategySerial"));
            StrategySerial.getInstance().setAdAction(adAction)
                    .setStrategyParam(strategy)
                    .setContext(activity)
                    .setView(container)
                    .setChannelList(channelList)
                    .setListener(listener)
                    .handler();
        }
    }

}
