/*
 * Requests template ads. The Builder gathers the key, ad count, size, layout type and listener,
 * build passes them into YdTemplate unchanged, and requestAD creates an AdViewTemplateManager and
 * starts it with all of them. Unlike the other ad wrappers, requestAD checks only the network
 * before creating the manager and leaves the key, context and size to the manager. destroy
 * forwards to the manager once a request has started. The channel, vuid and nickname setters write
 * static CommonUtil state shared by every ad type.
 */
package com.yd.ydsdk;

import android.content.Context;
import android.text.TextUtils;

import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.base.manager.AdViewTemplateManager;
import com.yd.common.util.CommonUtil;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

/**
 * 模板广告
 */
public class YdTemplate {
    private WeakReference<Context> contextRef;

    private String key;
    private int adCount;
    private int width;
    private int height;
    /**
     * Passed to the manager without checks; the Builder leaves it at 0 unless setLayoutType is
     * called.
     */
    private int layoutType;
    private AdViewTemplateListener listener;
    private AdViewTemplateManager manager;

    public YdTemplate(WeakReference<Context> contextRef, String key, int adCount, int width, int height, int layoutType, AdViewTemplateListener listener) {
        this.contextRef = contextRef;
        this.key = key;
        this.adCount = adCount;
        this.width = width;
        this.height = height;
        this.layoutType = layoutType;
        this.listener = listener;
    }


    /**
     * 请求模板广告
     */
    public void requestAD() {
        try {
            // A listener must be set, because both failure paths call it directly; a network type
            // of "0" is reported as no connection.
            if ("0".equals(DeviceUtil.getNetworkType())) {
                listener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }
            // Each call replaces the manager held in the field, so destroy acts on the latest
            // request.
            manager = new AdViewTemplateManager();
            manager.requestAd(contextRef, key, adCount, width, height, layoutType, listener);
        } catch (Exception e) {
            // The stack trace is printed and the failure is then reported with code 0 and the
            // exception's message.
            e.printStackTrace();
            listener.onAdFailed(new YdError(0, e.getMessage()));
        }
    }

    /**
     * 销毁模板广告
     */
    public void destroy() {

        // Does nothing before a request has passed the network check and created the manager.
        if (manager != null) {
            manager.destroy();
        }
    }

    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;
        private int adCount;
        private int width;
        private int height;
        private int layoutType;
        private AdViewTemplateListener listener;

        public Builder(Context context) {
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
            // Forwards any value, including empty or null, unlike the two setters around it.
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


        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 设置布局类型
         */
        public Builder setLayoutType(int layoutType) {
            // Defaults to 0 when this setter is never called.
            this.layoutType = layoutType;
            return this;
        }

        public Builder setTemplateListener(AdViewTemplateListener listener) {
            this.listener = listener;
            return this;
        }

        public YdTemplate build() {
            return new YdTemplate(contextRef, key, adCount, width, height, layoutType, listener);

        }
    }
}
