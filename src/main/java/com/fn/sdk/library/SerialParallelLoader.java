/*
 * Loads ads in groups: the channel list is cut into groups of the configured size, the groups run
 * one after another, and the beans inside a group run at the same time. startLoading splits the
 * list and starts a monitor thread. That thread pops a group whenever dispatching is false and
 * hands it to dispatchGroup, which sets dispatching, resets the state tracker and starts a
 * countdown; its ParallelGroupCallback later clears dispatching or active. When active drops, the
 * monitor reports either a timeout or the collected error messages to the listener. The static
 * accessors let the callback and the channel tasks read and change this state.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A serial, parallel task manager
 */
public class SerialParallelLoader extends AdStrategy {

    public static final String TAG = "com.fn.sdk.library.c2";
    /**
     * Counts dispatched groups. It is incremented before each group starts, so the first group is
     * 1.
     */
    public AtomicInteger groupIndex = new AtomicInteger();
    /**
     * Cached pool that runs each channel of a group as its own task.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();
    public LinkedList<List<AdBean>> groupQueue = new LinkedList<>();
    /**
     * Declared volatile so that a write from one thread is seen by the other threads that read it.
     */
    public volatile boolean hasPending;
    public CountdownTimer timer;

    public SerialParallelLoader() {

    }

    public static SerialParallelLoader getInstance() {
        return new SerialParallelLoader();
    }

    /**
     * The action, name and key accessors all return tag, and every tracker accessor below returns
     * the same stateRecord.
     */
    public static String getAdAction(SerialParallelLoader loader) {
        return loader.tag;
    }

    public static String getAdActionName(SerialParallelLoader loader) {
        return loader.tag;
    }

    public static AdStateTracker getStatusTracker(SerialParallelLoader loader) {
        return loader.stateRecord;
    }

    public static AdStateTracker getErrorTracker(SerialParallelLoader loader) {
        return loader.stateRecord;
    }

    public static String getAdActionKey(SerialParallelLoader loader) {
        return loader.tag;
    }

    public static AdStateTracker getTimeoutTracker(SerialParallelLoader loader) {
        return loader.stateRecord;
    }

    public static Activity getContext(SerialParallelLoader loader) {
        return loader.activity;
    }

    public static ViewGroup getView(SerialParallelLoader loader) {
        return loader.container;
    }

    public static AdStateTracker getCompleteTracker(SerialParallelLoader loader) {
        return loader.stateRecord;
    }

    public static ErrorListener getListener(SerialParallelLoader loader) {
        return loader.listener;
    }

    public static ExecutorService getExecutor(SerialParallelLoader loader) {
        return loader.executor;
    }

    public static AdStateTracker getPendingTracker(SerialParallelLoader loader) {
        return loader.stateRecord;
    }

    public static AdStateTracker getSummaryTracker(SerialParallelLoader loader) {
        return loader.stateRecord;
    }

    /**
     * The three dispatching setters make the same write, and each returns the value it stored.
     */
    public static boolean setDispatching(SerialParallelLoader loader, boolean value) {
        loader.dispatching = value;
        return value;
    }

    public static boolean resetDispatching(SerialParallelLoader loader, boolean value) {
        loader.dispatching = value;
        return value;
    }

    public static boolean clearDispatching(SerialParallelLoader loader, boolean value) {
        loader.dispatching = value;
        return value;
    }

    public static boolean setHasPending(SerialParallelLoader loader, boolean value) {
        loader.hasPending = value;
        return value;
    }

    public static boolean setRunning(SerialParallelLoader loader, boolean value) {
        loader.active = value;
        return value;
    }

    @Override
    public SerialParallelLoader setContext(Activity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public SerialParallelLoader setView(ViewGroup container) {
        this.container = container;
        return this;
    }

    @Override
    public SerialParallelLoader setStrategyParam(StrategyParam strategyParam) {
        this.strategyParam = strategyParam;
        return this;
    }

    @Override
    public SerialParallelLoader setAdAction(String adAction) {
        this.tag = adAction;
        return this;
    }

    @Override
    public SerialParallelLoader setChannelList(List<AdBean> channelParams) {
        this.channelParams = channelParams;
        return this;
    }

    @Override
    public SerialParallelLoader setListener(ErrorListener l) {
        this.listener = l;
        return this;
    }

    public void startLoading() {
        // Without a state tracker, nothing is loaded and error 105 is logged.
        if (stateRecord == null) {
            Logger.error(new ErrorInfo(105, "Not properly initialized, the constructor must be exec super()"));
            return;
        }

        active = true;
        errorMessages = new StringBuffer();
        
        // Splits by the strategy's exec count; for example, 7 channels with a count of 3 give
        // groups of 3, 3 and 1.
        groupQueue = splitGroups(channelParams, strategyParam.getStrategyExecNum());
        if (groupQueue.size() == 0) {
            active = false;
            Logger.error(new ErrorInfo(107, "no ad"), true);
            if (listener != null) {
                listener.onError(107, "no ad");
            }
            return;
        }

        // The monitor runs on its own thread, so startLoading returns at once.
        new Thread(() -> SerialParallelLoader.this.monitorGroup()).start();
    }

    /**
     * Runs the queued groups one after another, then reports the final result
     */
    private void monitorGroup() {
        // Polls without sleeping. While a group runs, dispatching stays true and the loop only
        // re-checks. When the queue is empty and no group is running, active is cleared and the
        // loop ends.
        while (active) {
            if (!groupQueue.isEmpty()) {

                if (!dispatching) {
                    List<AdBean> list = groupQueue.pop();
                    dispatchGroup(list);
                }
            } else {
                if (!dispatching) {
                    active = false;
                }
            }
        }

        // A pending timeout takes precedence over collected errors. With neither, nothing is
        // reported here.
        if (isPending()) {
            Logger.error(new ErrorInfo(141, "get ad time out"));
            if (listener != null) {
                listener.onError(141, "get ad time out");
            }
        } else if (hasFailed()) {
            String message = errorMessages.toString();
            if (listener != null) {
                listener.onError(110, message);
            }
        }
    }

    /**
     * Starts one group in parallel, guarded by a countdown timer
     */
    public final void dispatchGroup(List<AdBean> list) {
        groupIndex.getAndIncrement();
        Logger.error("xxx-----------------------------------------[" + groupIndex + "] start");
        markDispatching();
        String groupName = String.format("SerialPlusParallel[%d]", groupIndex.get());
        // Each group gets a fresh tracker, so the error and completion counts checked in the
        // callback cover only this group.
        stateRecord = new AdStateTracker();
        AdStatusGroup statusGroup = new AdStatusGroup();
        int concurrentNum = list.size();
        // A timeout of zero or less falls back to 5000 ms.
        long time = strategyParam.getStrategySerialPushParallelTimeOut() <= 0L ? 5000L : strategyParam.getStrategySerialPushParallelTimeOut();
        timer = new CountdownTimer(time, new ParallelGroupCallback(this, groupName, concurrentNum, list, statusGroup, this)).run();
    }

    @Override
    public synchronized void markDispatching() {
        super.markDispatching();
    }

    public final LinkedList<List<AdBean>> splitGroups(List<AdBean> list, int quantity) {
        LinkedList<List<AdBean>> array = new LinkedList<>();
        int adSize = list.size();
        Logger.error(TAG, "quantity=>" + quantity + ",adSize=>" + adSize);

        // subList returns views backed by the given list, so that list must not change
        // structurally while groups are queued.
        for (int i = 0; i < adSize; i += quantity) {
            int end = i + quantity > adSize ? adSize : i + quantity;
            array.add(list.subList(i, end));
        }
        return array;
    }

    public void handler() {
        startLoading();
    }

    public void onDestroy() {
    }
}
