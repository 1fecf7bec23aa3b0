/*
 * Requests native feed ads. The Builder gathers key, ad count, size, timeout, the manual-report
 * and logo flags, and the listener, and build passes them unchanged into YdNative. requestNative
 * validates in a fixed order. Only when every check passes does it create an AdViewNativeManager
 * and start the request with all of those values; resume and destroy forward to that manager
 * afterwards. Once the listener is known to exist, failures go to onAdFailed rather than to a
 * Toast. The channel, vuid and nickname setters write static CommonUtil fields shared by all ad
 * types.
 */
package com.yd.ydsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.manager.AdViewNativeManager;
import com.yd.common.util.CommonUtil;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

/**
 * 信息流广告
 */
public class YdNative {
    private WeakReference<Context> contextRef;
    private String key;
    private int adCount;//广告数量
    private int width;
    private int height;
    /**
     * The Builder leaves this at 0 unless setMaxTimeoutSeconds is called; it reaches the manager
     * without range checks.
     */
    private int maxTimeoutSeconds; //最大广告拉取超时时间（秒）
    private boolean manualReport;//是否手动上报
    private boolean showLogo;//是否显示logo
    private AdViewNativeListener listener;

    private AdViewNativeManager manager;

    public YdNative(WeakReference<Context> contextRef, String key, int adCount, int width, int height,
                    int maxTimeoutSeconds, boolean manualReport, boolean showLogo, AdViewNativeListener listener) {
        this.contextRef = contextRef;
        this.key = key;
        this.adCount = adCount;
        this.width = width;
        this.height = height;
        this.maxTimeoutSeconds = maxTimeoutSeconds;
        this.manualReport = manualReport;
        this.listener = listener;
        this.showLogo = showLogo;
    }

    /**
     * Description：请求信息流广告
     */
    public void requestNative() {

        // This is null when the Builder received a null context. The request then ends without any
        // callback, just as it does for a missing listener below.
        if (contextRef == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        // Also true when the referent has been collected, so a stale reference is reported here
        // with code 0.
        if (!(contextRef.get() instanceof Activity)) {
            listener.onAdFailed(new YdError(0, "请传入持有Activity引用的Context"));
            return;
        }

        if (TextUtils.isEmpty(key)) {
            listener.onAdFailed(new YdError(0, "缺少key"));
            return;
        }
        // A network type of "0" is reported as no connection before any manager exists, which
        // leaves resume and destroy as no-ops.
        if ("0".equals(DeviceUtil.getNetworkType())) {
            listener.onAdFailed(new YdError(0, "无网络连接"));
            return;
        }
        try {
            // Each call replaces the manager held in the field, so resume and destroy act on the
            // latest request.
            manager = new AdViewNativeManager();
            manager.requestAd(contextRef, key, adCount, width, height, maxTimeoutSeconds, manualReport, showLogo, listener);
        } catch (Exception e) {
            // Exceptions thrown while creating or starting the manager are reported with code 0
            // and the exception's message.
            listener.onAdFailed(new YdError(0, e.getMessage()));
        }
    }


    /**
     * 恢复时调用
     */
    public void resume() {
        // Forwards only if a request got past every check in requestNative; otherwise it does
        // nothing.
        if (manager != null) {
            manager.resume();
        }
    }

    /**
     * 销毁信息流广告
     */
    public void destroy() {
        if (manager != null) {
            manager.destroy();
        }
    }

    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;
        private int adCount;//广告数量
        private int width;
        private int height;
        private int maxTimeoutSeconds; //最大广告拉取超时时间（秒）
        private boolean manualReport;//是否手动上报
        private boolean showLogo;//是否显示logo
        private AdViewNativeListener listener;

        public Builder(Context context) {
            // Returning early leaves contextRef null, which requestNative later treats as a silent
            // stop.
            if (context == null) {
                return;
            }
            this.contextRef = new WeakReference<>(context);
        }

        /**
         * 设置广告位
         *
         * @param key 广告id
         */
        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        /**
         * 设置渠道号
         *
         * @param channelId 渠道号
         */
        public Builder setChannelId(String channelId) {
            if (!TextUtils.isEmpty(channelId)) {
                CommonUtil.channelId = channelId;
            }
            return this;
        }

        /**
         * 设置vuid
         *
         * @param userId vuid
         */
        public Builder setUserId(String userId) {
            // Forwards empty or null values too, unlike the channel and nickname setters, which
            // skip them.
            CommonUtil.setVuid(userId);
            return this;
        }

        /**
         * 设置昵称
         *
         * @param nickname 昵称
         */
        public Builder setNickname(String nickname) {
            if (!TextUtils.isEmpty(nickname)) {
                CommonUtil.nickname = nickname;
            }
            return this;
        }

        /**
         * 设置需要请求的广告数量，传1代表请求一条
         *
         * @param adCount 要加载的广告条数
         */
        public Builder setAdCount(int adCount) {
            // Passed through without checks, and it is 0 when this setter is never called; for
            // example, 3 asks the manager for three ads.
            this.adCount = adCount;
            return this;
        }

        /**
         * 设置展示宽
         *
         * @param width 展示宽
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * 设置展示高
         *
         * @param height 展示高
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 设置最大超时时间
         *
         * @param maxTimeoutSeconds 最大超时时间
         */
        public Builder setMaxTimeoutSeconds(int maxTimeoutSeconds) {
            // No lower bound is applied here, unlike the countdown clamp in YdScreen.
            this.maxTimeoutSeconds = maxTimeoutSeconds;
            return this;
        }


        /**
         * 设置是否手动上报
         *
         * @param manualReport 是否手动上报
         */
        public Builder setManualReport(boolean manualReport) {
            this.manualReport = manualReport;
            return this;
        }


        /**
         * 设置回调接口
         *
         * @param listener 回调接口
         */
        public Builder setNativeListener(AdViewNativeListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 是否显示 logo
         *
         * @param showLogo 是否显示 logo
         */
        public Builder showLogo(boolean showLogo) {
            // Defaults to false when this setter is not called.
            this.showLogo = showLogo;
            return this;
        }


        public YdNative build() {
            return new YdNative(contextRef, key, adCount, width, height, maxTimeoutSeconds,
                    manualReport, showLogo, listener);

        }

    }

}
