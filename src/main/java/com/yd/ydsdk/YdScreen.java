/*
 * Requests a splash ad shown in a container the caller supplies. The Builder collects the context,
 * key, container, countdown length, an optional skip view and the listener; the constructor is
 * private, so build() is the only way to create an instance. requestScreen validates the input,
 * clamps the countdown, makes the container visible and hands everything to a new
 * AdViewScreenManager. destroy drops the context and container and releases the manager, so a new
 * instance is needed for another request. The channel, vuid and nickname setters write static
 * CommonUtil state shared by all ad types.
 */
package com.yd.ydsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yd.base.interfaces.AdViewScreenListener;
import com.yd.base.manager.AdViewScreenManager;
import com.yd.common.util.CommonUtil;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

/**
 * 开屏广告
 */
public class YdScreen {

    private WeakReference<Context> contextRef;
    private String key;
    /**
     * Countdown length in seconds; requestScreen raises it to at least 5 before passing it on.
     */
    private int limitSeconds;
    private AdViewScreenListener listener;
    private View skipView;
    private ViewGroup container;

    private AdViewScreenManager manager;

    private YdScreen(WeakReference<Context> contextRef, String key, ViewGroup container, int limitSeconds, View skipView, AdViewScreenListener listener) {
        this.contextRef = contextRef;
        this.key = key;
        this.container = container;
        this.limitSeconds = limitSeconds;
        this.skipView = skipView;
        this.listener = listener;
    }


    /**
     * Description：请求开屏广告
     */
    public void requestScreen() {

        // Failures here only show a Toast and never reach the listener. This first check needs a
        // live Activity in the weak reference.
        if (!(contextRef.get() instanceof Activity)) {
            Toast.makeText(contextRef.get(), "请传入持有Activity引用的Context", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(key) || container == null || listener == null) {
            Toast.makeText(contextRef.get(), "参数不齐全", Toast.LENGTH_SHORT).show();
            return;
        }

        // For example, an unset value (0) or 3 becomes 5, while 8 stays 8. The clamped value is
        // written back to the field, so it also holds for any later request.
        if (limitSeconds < 5) {
            limitSeconds = 5;
        }

        // The container becomes visible before the network check, so it is already showing when
        // the no-network failure reaches the listener.
        container.setVisibility(View.VISIBLE);
        try {
            if ("0".equals(DeviceUtil.getNetworkType())) {
                listener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }
            manager = new AdViewScreenManager();
            // Set before request() so that the manager already has the clamped countdown when
            // loading starts.
            manager.limitSeconds = limitSeconds;
            manager.request(contextRef, key, container, skipView, listener);
        } catch (Exception e) {
            listener.onAdFailed(new YdError(0, e.getMessage()));
        }
    }


    /**
     * 销毁
     */
    public void destroy() {
        // After this, requestScreen would call get() on a null reference, so a further request
        // needs a new YdScreen built.
        contextRef = null;
        container = null;
        if (manager != null) {
            manager.destroy();
            // Cleared so that a second destroy call does not reach the already released manager.
            manager = null;
        }
    }

    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;
        private int limitSeconds;
        private AdViewScreenListener listener;
        private View skipView;
        private ViewGroup container;

        public Builder(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        /**
         * 设置广告位
         *
         * @param key 广告位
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
         * 设置广告容器
         *
         * @param container 容器
         */
        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        /**
         * 设置倒计时
         *
         * @param limitSeconds 倒计时
         */
        public Builder setLimitSeconds(int limitSeconds) {
            this.limitSeconds = limitSeconds;
            return this;
        }

        /**
         * 设置自定义跳过按钮view
         *
         * @param skipView 自定义跳过按钮view
         */
        public Builder setSkipView(View skipView) {
            // Optional: when it is left null, null is passed to the manager unchanged.
            this.skipView = skipView;
            return this;
        }

        /**
         * 设置广告状态监听
         *
         * @param listener 广告状态监听
         */
        public Builder setScreenListener(AdViewScreenListener listener) {
            this.listener = listener;
            return this;
        }

        public YdScreen build() {
            return new YdScreen(contextRef, key, container, limitSeconds, skipView, listener);

        }
    }
}
