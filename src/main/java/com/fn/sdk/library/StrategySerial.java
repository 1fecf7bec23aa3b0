/*
 * Tries ad channels one after another. startLoading queues each configured channel whose SDK class
 * is registered, then a background thread runs runChannels, which pops the next channel whenever
 * none is being dispatched. startChannel gives each channel a fresh AdStateTracker and a
 * CountdownTimer whose TimeoutCallback launches the channel's SDK on the executor, polls its state
 * on each tick, and clears dispatching on timeout or error so the loop moves on; completion clears
 * active and ends the loop. The flags, stateRecord and timer are shared by the loop thread, the
 * timer callbacks and the executor.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StrategySerial extends AdStrategy {

    /**
     * Timer of the channel being tried now; each startChannel replaces it, and it is destroyed on
     * timeout, error, completion or onDestroy.
     */
    public CountdownTimer timer;

    /**
     * Cached pool so each channel's SDK launch runs on a pool thread rather than in the timer
     * callback.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();


    public static final String TAG = "com.fn.sdk.library.b2";
    /**
     * Channels still waiting their turn, in channelParams order; startLoading fills it and
     * runChannels pops from the front.
     */
    public LinkedList<AdBean> channelQueue = new LinkedList<>();


    public StrategySerial(){

    }

    /**
     * Per-channel timer listener; startChannel passes this strategy as both channelLoader, which
     * supplies the shared state, and loader, which SdkLauncher receives as the strategy.
     */
    static class TimeoutCallback implements TimingListener {

        private final StrategySerial channelLoader;
        private final AdBean adBean;
        private final StrategySerial loader;

        public TimeoutCallback(StrategySerial channelLoader, AdBean adBean, StrategySerial loader) {
            this.channelLoader=channelLoader;
            this.adBean=adBean;
            this.loader=loader;
        }

        /**
         * Timeout: records the time-out under this channel's name, tag and third-party ids, stops
         * the timer and clears dispatching so runChannels pops the next channel.
         */
        @Override
        public void onOver() {
            Logger.debug(adBean.getChannelName(),"end ad timeout");
            channelLoader.stateRecord.setTimeOut(adBean.getChannelName(),channelLoader.tag,adBean.getThirdAppId(),adBean.getThirdAdsId());

            CountdownTimer timer = channelLoader.timer;
            if(timer!=null){
                timer.destroy();
            }
            channelLoader.dispatching = false;
        }

        @Override
        public void onPending(long mils) {
            // Channel finished: stop the timer and clear active, which ends runChannels even if
            // channels are still queued.
            if(channelLoader.stateRecord.getComplete(adBean.getChannelName(),
                    channelLoader.tag,
                    adBean.getThirdAppId(),
                    adBean.getThirdAdsId())){
                CountdownTimer timer = channelLoader.timer;
                if(timer!=null){
                    timer.destroy();
                }
                channelLoader.active = false;
            }
            // Channel reported an error: stop the timer and clear dispatching so the next queued
            // channel is tried.
            if(channelLoader.stateRecord.isError(adBean.getChannelName(),
                    channelLoader.tag,
                    adBean.getThirdAppId(),
                    adBean.getThirdAdsId())){
                channelLoader.timer.destroy();
                channelLoader.dispatching = false;
            }
            Logger.debug(adBean.getChannelName(),String.format("wait  Time is left [%d]ms, data %s",mils,adBean.toString()));
        }

        /**
         * Resolves the SDK class by channel number and hands the launch to the executor, so this
         * callback returns without waiting on the SDK.
         */
        @Override
        public void onStart() {
            Logger.debug(TAG,String.format("[%s] channel start",adBean.getChannelName()));
            Class _class = SdkManager.sdkChannelNumberContainer.getSdk(adBean.getChannelNumber());
            channelLoader.executor.execute(new ChannelStartTask(this, _class));
        }

        /**
         * Calls SdkLauncher.sdkEnterInstance with the strategy's activity, tag (the ad action),
         * container and listener plus this channel's bean.
         */
        private static class ChannelStartTask implements Runnable {
            private final TimeoutCallback timeoutCallback;
            private final Class sdkClass;

            public ChannelStartTask(TimeoutCallback timeoutCallback, Class sdkClass) {
                this.timeoutCallback=timeoutCallback;
                this.sdkClass=sdkClass;
            }

            @Override
            public void run() {
                SdkLauncher.sdkEnterInstance(
                        timeoutCallback.loader,
                        sdkClass,
                        timeoutCallback.channelLoader.activity,
                        timeoutCallback.channelLoader.tag,
                        timeoutCallback.channelLoader.container,
                        timeoutCallback.adBean,
                        timeoutCallback.channelLoader.listener);
            }
        }
    }

    // Busy-waits until the queue is drained, starting one channel at a time
    private void runChannels(){
        // Spins without sleeping; besides draining the queue, the loop ends whenever another
        // thread clears active, as the completion branch does.
        while (active){
            if(channelQueue.isEmpty()){
                if(dispatching){
                    continue;
                }else {
                    active = false;
                    break;
                }
            }
            if (!dispatching) {
                // Marked before popping so the next spin does not start a second channel; only the
                // timer callback clears it, on timeout or error.
                markDispatching();
                AdBean adBean = channelQueue.pop();
                startChannel(adBean);
            }
        }
        // Read once after the loop: a still-pending state reports 141, otherwise a failure reports
        // 107 with the accumulated errorMessages.
        if(isPending()){
            Logger.error(new ErrorInfo(141,"xxxx  get ad time out"));
            if(listener!=null){
                listener.onError(141,"get ad time out");
            }
        }else if(hasFailed()){
            String errMsg=errorMessages.toString();
            if(listener!=null){
                listener.onError(107,errMsg);
            }
        }
    }

    /**
     * Needs stateRecord from the base constructor. Resets active and errorMessages, then keeps
     * only channels with a registered SDK class; for example three channels with one unregistered
     * leave a queue of two.
     */
    public synchronized void startLoading() {
        if(stateRecord==null){
            Logger.error(new ErrorInfo(105,"Not properly initialized, the constructor must be exec super()"));
            return;
        }
        active = true;
        errorMessages=new StringBuffer();

        for (int i = 0 ; i < channelParams.size();i++) {
            AdBean adBean = channelParams.get(i);
            Class _class = SdkManager.sdkChannelNumberContainer.getSdk(adBean.getChannelNumber());
            if(_class==null){
                Logger.error(new ErrorInfo(105,"no sdk config , continue"));
                continue;
            }
            channelQueue.add(adBean);
        }
        // No usable channel: active is cleared and 107 "no ad" is reported on the caller's thread.
        if (channelQueue.size() == 0) {
            active = false;
            Logger.error(new ErrorInfo(107,"no ad"),true);
            if(listener!=null){
                listener.onError(107,"no ad");
            }
        } else {
            // The loop runs on its own thread, so startLoading returns without waiting for any
            // channel.
            new Thread(() -> {
                runChannels();
            }).start();
        }
    }


    /**
     * Replaces stateRecord so each channel's state starts fresh; a timeOut of zero or less falls
     * back to 5000 ms, so 0 becomes 5000 while 3000 stays 3000.
     */
    public final synchronized void startChannel(AdBean adBean) {
        stateRecord = new AdStateTracker();
        long timerOut = adBean.timeOut;
        if(timerOut<=0){
             timerOut = 5000L;
        }
        timer = new CountdownTimer(timerOut, new TimeoutCallback(this,adBean,this)).run();
    }

    /**
     * Returns a new instance on every call, not a shared singleton.
     */
    public static StrategySerial getInstance(){
        return new StrategySerial();
    }

    public void handler() {
        startLoading();
    }

    /**
     * Stops the current channel's timer if one exists.
     */
    public void onDestroy() {
        CountdownTimer timer = this.timer;
        if (timer != null) {
            timer.destroy();
        }
    }

    /**
     * The ad action is stored as tag, which is part of each state-tracking key and is the action
     * passed to SdkLauncher.
     */
    @Override
    public StrategySerial setAdAction(String adAction) {
        this.tag = adAction;
        return this;
    }

    /**
     * These chainable setters return this as StrategySerial and must run before handler, since
     * startLoading and the callbacks read the fields they set.
     */
    @Override
    public StrategySerial setChannelList(List<AdBean> channelParams) {
        this.channelParams = channelParams;
        return this;
    }

    @Override
    public StrategySerial setContext(Activity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public StrategySerial setListener(ErrorListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public StrategySerial setStrategyParam(StrategyParam strategyParam) {
        this.strategyParam = strategyParam;
        return this;
    }

    @Override
    public StrategySerial setView(ViewGroup view) {
        this.container = view;
        return this;
    }
}
