// Stand-in for AdView's AdViewVideoListener (outside SDK, not served): the callbacks FN's AdViewRewardVideoTask overrides.
package com.kuaiyou.open.interfaces;

public interface AdViewVideoListener {
    void onReceivedVideo();

    void onFailedReceivedVideo(String errMsg);

    void onVideoReady();

    void onVideoStartPlayed();

    void onVideoFinished();

    void onVideoClosed();

    void onVideoClicked();

    void onPlayedError(String errMsg);

    void onRewarded(String s);
}
