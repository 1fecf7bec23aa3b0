/*
 * Runs every configured ad channel at once and reports a single error once none is still pending.
 * startParallel hands each non-null AdBean to its own AdTask on a cached thread pool, and all
 * tasks share this strategy's stateRecord and listener. It then starts a countdown and a
 * background monitor thread. The monitor polls stateRecord until the timed-out plus failed count
 * covers the channel list or the countdown clears active, then reports the errors gathered in
 * errorMessages. The setters return this so they chain, and they must be called before handler().
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告并行模式（均放入线程池中）
 */
public class StrategyParallel extends AdStrategy {
    public final static String TAG = "com.fn.sdk.library.z1";
    /**
     * A cached pool gives each channel task its own thread, so no channel queues behind another.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();
    public CountdownTimer timer;

    /**
     * Builds a new strategy on every call rather than returning a shared one, so each ad request
     * keeps its own state.
     */
    public static StrategyParallel getInstance() {
        return new StrategyParallel();
    }

    public void handler() {
        startParallel();
    }

    public void startParallel() {
        active = true;
        // Reset on each run so errors from an earlier request do not appear in this one's report.
        errorMessages = new StringBuffer();
        // Without stateRecord there is nothing to count outcomes against, so no task is started
        // and no monitor runs.
        if (stateRecord == null) {
            Logger.error(new ErrorInfo(105, "Not properly initialized, the constructor must be exec super()"));
            return;
        }
        Logger.error(TAG, "start StrategyParallel");
        if (channelParams != null && channelParams.size() > 0) {
            for (int i = 0, ii = channelParams.size(); i < ii; i++) {
                final AdBean channel = channelParams.get(i);
                if (channel == null) {
                    continue;
                }
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The task is built inside run() on the pool thread; channel is a fresh
                        // final local on each iteration, so each task captures its own bean.
                        AdTask task = new AdTask(StrategyParallel.this, tag, activity, container, channel, stateRecord, listener);
                        task.run();
                    }
                });
            }
        }

        // When the countdown ends, onOver clears active, which ends the monitor loop even if some
        // channels never reported.
        timer = new CountdownTimer(5000, new TimingListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPending(long time) {
                Logger.error(TAG, String.format("wait time %d", time));
            }

            @Override
            public void onOver() {
                active = false;
                if (timer != null) {
                    timer.destroy();
                }
            }
        }).run();
        // Monitoring runs on its own thread so startParallel returns without waiting for the
        // channels.
        new Thread(this::monitorCompletion).start();
    }

    // Waits until every channel has timed out or failed, then reports the collected errors
    private void monitorCompletion() {
        while (active) {
            if (stateRecord == null) {
                active = false;
                if (timer != null) {
                    timer.destroy();
                }
            } else {
                try {
                    Thread.sleep(100);
                    if ((stateRecord.getTimeOutLen() + stateRecord.getErrorLen()) >= channelParams.size()) {
                        active = false;
                        if (timer != null) {
                            timer.destroy();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    active = false;
                    if (timer != null) {
                        timer.destroy();
                    }
                }
            }
        }
        boolean isError = hasFailed();
        Logger.error(TAG, "end StrategyParallel isError:" + isError);
        // Error 110 carries every collected message in one string, and the listener is only called
        // when hasFailed() is true.
        if (hasFailed()) {
            String log = errorMessages.toString();
            if (this.listener != null) {
                this.listener.onError(110, log);
            }
        }
    }

    public void onDestroy() {

    }

    public StrategyParallel setStrategyParam(StrategyParam strategyParam) {
        this.strategyParam = strategyParam;
        return this;
    }

    public StrategyParallel setAdAction(String adAction) {
        this.tag = adAction;
        return this;
    }

    public StrategyParallel setContext(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Sets the container view for the ad
     *
     * @param view container ad view
     * @return instance object
     */
    public StrategyParallel setView(ViewGroup view) {
        this.container = view;
        return this;
    }

    public StrategyParallel setChannelList(List<AdBean> channelList) {
        this.channelParams = channelList;
        return this;
    }

    public StrategyParallel setListener(ErrorListener listener) {
        this.listener = listener;
        return this;
    }

}
