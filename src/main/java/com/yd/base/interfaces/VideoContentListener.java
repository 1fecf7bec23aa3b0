/*
 * Public base for video content callbacks; onVideoStatus defaults to doing nothing.
 */
package com.yd.base.interfaces;

public abstract class VideoContentListener implements VideoContentFragmentListener {
    /**
     * 视频页面状态监听
     */
    public void onVideoStatus(int state) {
    }
}
