/*
 * Callback contract for rewarded ads. Each lifecycle event receives the ad bean, and error and
 * timeout callbacks carry a code and message.
 */
package com.fn.sdk.library;

public interface RewardAdListener extends ErrorListener {

    void onRequest(AdBean adBean);
    void onClick(AdBean adBean);
    void onClose(AdBean adBean);
    void onLoaded(AdBean adBean);
    void onExpose(AdBean adBean);
    void onCached(AdBean adBean);
    void onShow(AdBean adBean);
    /**
     * OneWayRewardedAdLoader calls this for a COMPLETED finish and calls onComplete for any other
     * close type.
     */
    void onReward(AdBean adBean);
    void onComplete(AdBean adBean);

    @Override
    void onError(int code, String message);

    @Override
    void onTimeOut(int code, String message);
}
