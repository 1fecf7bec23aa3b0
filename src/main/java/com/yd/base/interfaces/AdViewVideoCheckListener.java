/*
 * Adds a reward-check callback, carrying the reward as a string, to failure reporting.
 */
package com.yd.base.interfaces;

public interface AdViewVideoCheckListener extends AdViewListener {
    public void onVideoCheckReward(String reward);
}
