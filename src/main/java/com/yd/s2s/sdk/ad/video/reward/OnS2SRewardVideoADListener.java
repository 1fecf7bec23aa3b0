/*
 * Reward video callbacks: onLoad comes from the manager's init, and the others come from
 * S2SRewardVideoActivity.
 */
package com.yd.s2s.sdk.ad.video.reward;

import com.yd.s2s.sdk.comm.S2SADError;

public interface OnS2SRewardVideoADListener {

    void onLoad();

    void onError(S2SADError error);

    void onClick(String action);

    void onComplete();

    void onClose();
}
