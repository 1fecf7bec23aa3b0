/*
 * Drives one group of ad channels through its countdown. onStart launches every bean of the group
 * on the loader's executor. onPending checks the shared state tracker to decide whether the group,
 * or the whole run, can stop early. onOver marks the beans still in the status group as timed out.
 * The class steers SerialParallelLoader only through its dispatching, active and hasPending flags,
 * which the loader's monitor thread polls to pick the next group or to finish.
 */
package com.fn.sdk.library;

import java.util.List;

public class ParallelGroupCallback implements TimingListener {
    public final SerialParallelLoader serialLoader;
    public final String groupName;
    public final int concurrentSize;
    public final List channelList;
    public final AdStatusGroup statusGroup;
    /**
     * In dispatchGroup, serialLoader and loader are given the same instance.
     */
    public final SerialParallelLoader loader;

    public ParallelGroupCallback(final SerialParallelLoader serialLoader, final String groupName, final int concurrentSize, final List channelList, final AdStatusGroup statusGroup, final SerialParallelLoader loader) {
        this.serialLoader = serialLoader;
        this.groupName = groupName;
        this.concurrentSize = concurrentSize;
        this.channelList = channelList;
        this.statusGroup = statusGroup;
        this.loader = loader;
    }

    @Override
    public void onStart() {
        Logger.notice(groupName, String.format("start index:[%d], concurrent size:[%d] ", serialLoader.groupIndex.get(), concurrentSize));

        // Assumes concurrentSize does not exceed the list size; dispatchGroup passes the list's
        // own size. Each bean is registered in statusGroup before its task is submitted.
        for (int i = 0; i < concurrentSize; i++) {

            final AdBean bean = (AdBean) channelList.get(i);
            if (bean != null) {
                statusGroup.add(SerialParallelLoader.getAdAction(serialLoader), bean);
                SerialParallelLoader.getExecutor(serialLoader).execute(new StartChannelTask(this, bean));
            }
        }
    }

    @Override
    public void onPending(final long time) {

        StringBuilder builder = new StringBuilder();

        if (SerialParallelLoader.getPendingTracker(serialLoader) != null && statusGroup != null) {
            // When the tracker reports completion, clearing active ends the monitor loop, so no
            // further group is dispatched.
            if (SerialParallelLoader.getSummaryTracker(serialLoader).hasComplete()) {
                
                serialLoader.timer.destroy();//stop timing
                SerialParallelLoader.setRunning(serialLoader, false);//Stop the serial task
            }
            Logger.error("xxx", "rLen=>" + SerialParallelLoader.getStatusTracker(serialLoader).getErrorLen());
            // All tracker getters used here return the same stateRecord. Once the error count
            // reaches the group size, every channel in this group has failed, and clearing
            // dispatching lets the monitor pop the next group. For example, 3 beans and 3 errors
            // stop the timer early.
            if (SerialParallelLoader.getErrorTracker(serialLoader).getErrorLen() >= concurrentSize) {
                
                serialLoader.timer.destroy();//stop timing
                SerialParallelLoader.setDispatching(serialLoader, false);//Continue the serial task
            }
        } else {
            
            serialLoader.timer.destroy();//stop timing
            SerialParallelLoader.resetDispatching(serialLoader, false);//Continue the serial task
        }

        builder.append(String.format("group [%d] wait  Time is left [%d]ms, data ", serialLoader.groupIndex.get(), time));

        Logger.error(groupName, builder.toString());
    }

    @Override
    public void onOver() {

        // Each bean still in statusGroup when time runs out gets error 141 and a timeout entry.
        if (statusGroup != null && statusGroup.get().size() > 0) {

            int len = statusGroup.get().size();
            for (int i = 0; i < len; i++) {
                AdStatusGroup.AdTaskItem item = statusGroup.get().get(i);

                serialLoader.setErrorMessage(item.getAdBean().getChannelName(), 141, "ad time out");

                SerialParallelLoader.getTimeoutTracker(serialLoader).setTimeOut(item.getAdBean().getChannelNumber(),
                                                      SerialParallelLoader.getAdActionKey(serialLoader),
                                                      item.getAdBean().getThirdAppId(),
                                                      item.getAdBean().getThirdAdsId());
            }
        }

        // Frees the monitor to take the next group, or to end if the queue is empty.
        SerialParallelLoader.clearDispatching(serialLoader, false);
        SerialParallelLoader.setHasPending(serialLoader, false);

        serialLoader.onDestroy();
    }

}
