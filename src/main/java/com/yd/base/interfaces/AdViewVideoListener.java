/*
 * Video ad lifecycle callbacks: reward, prepared, shown, click, close, completion and skip.
 */
package com.yd.base.interfaces;

public interface AdViewVideoListener extends AdViewListener {
    void onVideoReward();

    void onVideoPrepared();

    void onAdShow();

    void onAdClick(String adId);

    void onAdClose();

    void onVideoCompleted();

    void onSkipVideo();
}
