/*
 * Holds the shared state of one ad-loading task that tries several channel SDKs, including the
 * activity, container, channel list, parameters, listener and an AdStateTracker. The tracker
 * records completions, timeouts and errors keyed by four strings. Channel callbacks call isEvent
 * or isTaskYes so that only the first channel to succeed, before any other completes or times out,
 * is accepted. setError turns a completion into an error, and isPending and hasFailed read the
 * tracker to judge the whole task. Every method that changes the tracker is synchronized on the
 * instance.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象类，所有任务必须继承
 */
public abstract class AdStrategy {


    /**
     * Set to true by markDispatching; no method here clears it.
     */
    public volatile boolean dispatching = false;

    public volatile boolean active = true;

    /**
     * Collects the messages added by setErrorMessage, joined with no separator between entries.
     */
    public volatile StringBuffer errorMessages = new StringBuffer();

    public ErrorListener listener;

    public Activity activity;

    public ViewGroup container;

    public List<AdBean> channelParams = new ArrayList<>();

    public StrategyParam strategyParam;

    public String tag = "";

    public AdStateTracker stateRecord = new AdStateTracker();


    /**
     * Synchronized so it shares the instance lock with isEvent, isTaskYes and setError.
     */
    public synchronized void markComplete(String channelNumber, String sdkName, String adsType, String moduleName) {
        stateRecord.setComplete(channelNumber, sdkName, adsType, moduleName);
    }

    /**
     * Pending means no error and no completion has been recorded yet. This read is not
     * synchronized.
     */
    public boolean isPending() {
        return stateRecord.getErrorLen() == 0 && !stateRecord.hasComplete();
    }

    public synchronized void markDispatching() {
        this.dispatching = true;
    }


    /**
     * 当前渠道未超时、未完成，且尚无任何渠道完成或超时时返回 true
     */
    public synchronized boolean isEvent(String channelNumber, String sdkName, String adsType, String moduleName) {
        // For example, if one other channel has already timed out, timeOutCount is 1, so a late
        // success from this channel returns false.
        boolean isOut = stateRecord.isTimeOut(channelNumber, sdkName, adsType, moduleName);
        boolean isComplete = stateRecord.getComplete(channelNumber, sdkName, adsType, moduleName);
        if (!isOut && !isComplete) {
            int completeCount = stateRecord.getCompleteLen();
            int timeOutCount = stateRecord.getTimeOutLen();
            if (timeOutCount == 0 && completeCount == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public StrategyParam getStrategyParam() {
        return strategyParam;
    }

    public abstract AdStrategy setAdAction(String adAction);

    public abstract AdStrategy setChannelList(List<AdBean> channelList);

    public abstract AdStrategy setContext(Activity activity);

    public abstract AdStrategy setListener(ErrorListener listener);

    public abstract AdStrategy setStrategyParam(StrategyParam strategyParam);

    public abstract AdStrategy setView(ViewGroup view);

    /**
     * 判断方式与 isEvent 相同，判断后总会将当前渠道标记为完成
     */
    public synchronized boolean isTaskYes(String channelNumber, String sdkName, String adsType, String moduleName) {
        boolean isOut = stateRecord.isTimeOut(channelNumber, sdkName, adsType, moduleName);
        boolean isComplete = stateRecord.getComplete(channelNumber, sdkName, adsType, moduleName);
        boolean result = false;
        if (!isOut && !isComplete) {
            int completeCount = stateRecord.getCompleteLen();
            int timeOutCount = stateRecord.getTimeOutLen();
            if (timeOutCount == 0 && completeCount == 0) {
                result = true;
            }
        }
        // The channel is marked complete after the check even when the result is false, so a
        // second call for the same key sees isComplete and returns false. Because the method is
        // synchronized, only the first of two racing channels can get true.
        markComplete(channelNumber, sdkName, adsType, moduleName);
        return result;
    }

    public synchronized void setError(String channelNumber, String sdkName, String adsType, String moduleName, int code, String msg, boolean isRecord) {
        // Logging and the tracker update below always happen; isRecord only decides whether the
        // message also goes into errorMessages.
        if (isRecord) {
            setErrorMessage(channelNumber, code, msg);
        }
        Logger.error(channelNumber, String.format("sdk error:[code:%d, message:%s]", code, msg));
        // The completion is removed before the error is recorded, so hasComplete in isPending and
        // hasFailed no longer counts this key as done.
        stateRecord.deleteComplete(channelNumber, sdkName, adsType, moduleName);
        stateRecord.setError(channelNumber, sdkName, adsType, moduleName);
    }


    /**
     * Not synchronized; StringBuffer.append locks on its own. setError passes the channel number
     * as the first argument, so that value fills the bracketed label.
     */
    public void setErrorMessage(String sdkName, int code, String message) {
        errorMessages.append(String.format("[%s] error, code:%d, message:%s", sdkName, code, message));
    }

    /*判断整体任务是否失败*/
    public boolean hasFailed() {
        /*当任务中有任何失败时，可能已经有部分成功，所以还要判断没有已完成的任务*/
        return stateRecord.getErrorLen() > 0 && !stateRecord.hasComplete();
    }
}
