/*
 * Hands out one shared single-thread scheduled executor: getInstance lazily creates the holder,
 * and getScheduler returns its executor, building a new one if the old one was shut down.
 */
package com.yd.config.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ScheduledExecutorUtil {
    private ScheduledExecutorService scheduler;
    private static ScheduledExecutorUtil instance;
    public ScheduledExecutorUtil() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }
    public static ScheduledExecutorUtil getInstance() {
        if (instance == null) {
            synchronized (ScheduledExecutorUtil.class) {
                if (instance == null) {
                    instance = new ScheduledExecutorUtil();
                }
            }
        }
        return instance;
    }

    public ScheduledExecutorService getScheduler(){
        // A shut-down executor rejects new tasks, so it is replaced rather than handed back.
        if(scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
       return  scheduler;
    }
}
