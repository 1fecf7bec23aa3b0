/*
 * Callbacks for a timed countdown: start, each pending tick with a long value, and finish.
 */
package com.fn.sdk.library;

public interface TimingListener {

    void onStart();

    void onPending(long millisUntilFinished);

    void onOver();

}
