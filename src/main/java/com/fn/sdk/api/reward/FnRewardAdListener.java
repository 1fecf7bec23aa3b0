package com.fn.sdk.api.reward;

/**
 * Callbacks for one reward ad. onLoaded fires before showing, and onReward marks when the user may
 * receive the reward.
 */
public interface FnRewardAdListener {

    /**
     * but not show ad
     */
    void onLoaded();

    /**
     * show ad do something. like hide loading progress bar
     */
    void onShow();

    /**
     * ad exposure do something
     */
    void onExpose();

    /**
     * ad can user receive reward. do something
     */
    void onReward();

    /**
     * ad callback complete
     */
    void onComplete();

    /**
     * may be do something
     */
    void onClick();

    /**
     * close window
     */
    void onClose();

    /**
     * load ad error
     */
    void onError(int code,String msg);

    /**
     * ad start cached
     */
    void onCached();
}
