/*
 * Requests an interstitial ad. The nested Builder collects a context, key, size and listener. Its
 * channel, vuid and nickname setters instead write straight into static CommonUtil state that
 * every ad type here shares. build() hands the collected values to the constructor, and
 * requestInterstitial validates them and creates the AdViewInterstitialManager that does the
 * loading. isReady, show, destroy and keyDown only forward to that manager, so they act only after
 * a request has passed validation.
 */
package com.yd.ydsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.manager.AdViewInterstitialManager;
import com.yd.common.util.CommonUtil;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;

/**
 * 插屏广告
 */
public class YdInterstitial {

    /**
     * Held weakly so this wrapper does not keep the Activity alive; get() returns null once it is
     * collected, and null then fails the instanceof check in requestInterstitial.
     */
    private WeakReference<Context> contextRef;
    private String key;
    private int width;
    private int height;
    private AdViewInterstitialListener listener;
    private AdViewInterstitialManager manager;

    public YdInterstitial(WeakReference<Context> contextRef, String key, int width, int height, AdViewInterstitialListener listener) {
        this.contextRef = contextRef;
        this.key = key;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    /**
     * 请求插屏广告
     */
    public void requestInterstitial() {
        // Checks run in order: the Activity comes first, then key and listener. Both failures only
        // show a Toast, because the listener may be the missing piece and is never called on these
        // paths.
        if (!(contextRef.get() instanceof Activity)) {
            Toast.makeText(contextRef.get(), "请传入持有Activity引用的Context", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(key) || listener == null) {
            Toast.makeText(contextRef.get(), "参数不齐全", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Each call creates a fresh manager and overwrites the field, so later isReady, show
            // and keyDown calls refer to the latest request.
            manager = new AdViewInterstitialManager();
            manager.requestAd(contextRef, key, width, height, listener);
        } catch (Exception e) {
            // Any exception from creating or starting the manager reaches the listener as error
            // code 0 carrying the exception's message.
            listener.onAdFailed(new YdError(0, e.getMessage()));
        }
    }

    /**
     * @return 是否加载完成
     */
    public boolean isReady() {
        // Returns false before a request gets past validation, because only then is the manager
        // assigned.
        return manager != null && manager.isReady();
    }

    /**
     * 显示插屏广告
     */
    public void show() {
        if (manager != null) {
            manager.show();
        }
    }

    /**
     * 销毁插屏广告
     */
    public void destroy() {
        if (manager != null) {
            manager.destroy();
        }
    }

    /**
     * Description：监听返回键
     */
    public boolean keyDown(int keyCode, KeyEvent keyEvent) {
        // Returns false when no manager exists, so the caller goes on to handle the key itself.
        return manager != null && manager.keyDown(keyCode, keyEvent);
    }

    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;
        private int width;
        private int height;
        private AdViewInterstitialListener listener;

        public Builder(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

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
                // This field is static and shared, so a non-empty value here also applies to every
                // other ad type; an empty or null value keeps the previous one.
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
            // Unlike the channel and nickname setters, this forwards the value even when it is
            // empty or null.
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

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setInterstitialListener(AdViewInterstitialListener listener) {
            this.listener = listener;
            return this;
        }

        public YdInterstitial build() {
            return new YdInterstitial(contextRef, key, width, height, listener);

        }
    }

}
