/*
 * Runnable, submitted to the loader's executor once per bean, that starts one ad channel. It
 * builds an AdStartTask from the loader's current tag, activity, container, state tracker and
 * listener, and runs it on the same thread.
 */
package com.fn.sdk.library;

public class StartChannelTask implements Runnable {
    public final ParallelGroupCallback callback;
    public final AdBean adBean;

    public StartChannelTask(final ParallelGroupCallback callback, final AdBean bean) {
        this.callback = callback;
        this.adBean = bean;
    }

    @Override
    public void run() {
        Logger.error(String.format("start ad:[%s]", adBean.channelNumber));
        // Trackers are read when run executes, so the task gets whichever stateRecord
        // dispatchGroup set last.
        new AdStartTask(callback.loader,
                        SerialParallelLoader.getAdActionName(callback.serialLoader),
                        SerialParallelLoader.getContext(callback.serialLoader),
                        SerialParallelLoader.getView(callback.serialLoader),
                        adBean,
                        SerialParallelLoader.getCompleteTracker(callback.serialLoader),
                        SerialParallelLoader.getListener(callback.serialLoader)).run();
    }
}
