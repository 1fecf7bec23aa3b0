/*
 * Countdown driven by java.util.Timer. run calls onStart, then schedules a task that, after delay
 * and then every interval milliseconds, calls onPending with the remaining time. Once the
 * remaining time reaches zero or below, the task calls destroy to cancel the timer and then
 * onOver. The tick callbacks run on the Timer's own thread.
 */
package com.fn.sdk.library;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器
 */
public class CountdownTimer {

    private Timer timer;

    private long delay = 0;
    private long interval = 1000;
    private long duration = 3000;
    private TimingListener listener;

    public CountdownTimer() {

    }

    public CountdownTimer(long duration, TimingListener listener) {
        this.duration = duration;
        this.delay = 0;
        this.interval = 1000;
        this.listener = listener;
    }

    public CountdownTimer(long delay, long interval, long duration, TimingListener listener) {
        this.duration = duration;
        this.delay = delay;
        this.interval = interval;
        this.listener = listener;
    }

    public void destroy() {
        if (this.timer != null) {
            Logger.error("Intervalometer", "timer cancel");
            this.timer.cancel();
            this.timer = null;
        }
    }

    public CountdownTimer run() {
        if (this.listener != null) {
            this.listener.onStart();
        }

        // An existing timer is reused, so calling run twice before destroy schedules two tasks on
        // it. Each task counts down separately, and the first to finish cancels both.
        if (this.timer == null) {
            this.timer = new Timer();
        }

        CountdownTask task = new CountdownTask(this.duration, this.listener);
        // Uses fixed-delay repetition. With duration 3000 and interval 1000, the ticks report
        // 3000, 2000 and 1000, and the fourth tick sees 0 and ends the countdown.
        this.timer.schedule(task, this.delay, this.interval);

        return this;
    }

    public class CountdownTask extends TimerTask {

        long remaining = 0;
        TimingListener listener;

        public CountdownTask(long duration, TimingListener listener) {
            this.remaining = duration;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (this.remaining > 0) {
                if (this.listener != null) {
                    this.listener.onPending(this.remaining);
                }
            } else {
                // destroy sets timer to null, so a later run call creates a fresh Timer.
                CountdownTimer.this.destroy();
                if (listener != null) {
                    listener.onOver();
                }
            }

            // The step is the outer timer's interval, so it matches the scheduling period.
            this.remaining -= CountdownTimer.this.interval;
        }
    }

}
