/*
 * Reward-video entry point. Builder collects a weakly held context, an ad key and a listener.
 * requestRewardVideo checks connectivity and creates a fresh AdViewVideoManager that starts
 * loading. isReady, show and destroy delegate to the latest manager and do nothing before a
 * request. Failures before or while starting the request reach onAdFailed with code 0.
 */
package com.yd.ydsdk;

import android.content.Context;

import com.yd.base.interfaces.AdViewVideoListener;
import com.yd.base.manager.AdViewVideoManager;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

/**
 * 激励视频广告
 */
public class YdVideo {
    private WeakReference<Context> contextRef;
    private String key;
    /**
     * The listener is called without a null check in requestRewardVideo, so it must be set before
     * a request.
     */
    private AdViewVideoListener listener;
    private AdViewVideoManager videoManager;

    public YdVideo(WeakReference<Context> contextRef, String key, AdViewVideoListener listener) {
        this.contextRef = contextRef;
        this.key = key;
        this.listener = listener;
    }

    /**
     * 请求激励视频
     */
    public void requestRewardVideo() {
        try {
            // A network type of "0" is treated as no connection; the request is not started.
            if ("0".equals(DeviceUtil.getNetworkType())) {
                listener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }
            videoManager = new AdViewVideoManager();
            videoManager.requestAd(contextRef, key, 0, listener);//0: 使用默认超时
        } catch (Exception e) {
            // Any exception while starting the request becomes a failure callback; its message may
            // be null.
            listener.onAdFailed(new YdError(0, e.getMessage()));
        }
    }

    /**
     * @return 视频是否加载完成
     */
    public boolean isReady() {
        // False until requestRewardVideo has created a manager, and afterwards whatever that
        // manager reports.
        return videoManager != null && videoManager.isReady();
    }

    /**
     * 播放视频
     */
    public void show() {
        if (videoManager != null) {
            videoManager.show();
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        if (videoManager != null) {
            videoManager.destroy();
        }
    }

    public static class Builder {
        private String key;
        private AdViewVideoListener listener;
        private WeakReference<Context> contextRef;

        public Builder(Context context) {
            // Only a weak reference is kept, so the builder and the YdVideo it builds do not keep
            // the context alive.
            contextRef = new WeakReference<>(context);
        }

        /**
         * 设置广告ID
         * @param key 广告id
         * @return Builder
         */
        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setVideoListener(AdViewVideoListener listener) {
            this.listener = listener;
            return this;
        }

        public YdVideo build() {
            return new YdVideo(contextRef, key, listener);
        }
    }
}
