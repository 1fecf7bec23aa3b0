/*
 * Callbacks from DrawVideoView: onLoad on preparation, onAdShow on exposure, onComplete, onError,
 * and onClick with the click URL.
 */
package com.yd.s2s.sdk.ad.video.draw;

import com.yd.s2s.sdk.comm.S2SADError;

public interface S2SDrawVideoADListener {

    void onAdShow();

    void onClick(String action);

    void onComplete();

    void onError(S2SADError error);

    void onLoad();
}
