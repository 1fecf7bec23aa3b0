/*
 * Requests a splash ad into a RelativeLayout with a configurable skip button. The Builder gathers
 * the key, container, skip visibility, countdown start and end values, skip click listener,
 * position rules, margins and ad listener, and supplies defaults for the visibility and the
 * countdown. requestSpread requires a FragmentActivity, checks the key, container and listener,
 * makes the container visible and passes everything to a new AdViewSpreadManager. When there is no
 * network or an exception is thrown, it calls onAdFailed and then onAdClose, so a caller that
 * leaves the splash on close also moves on after a failure. destroy drops the context and
 * container and releases the manager. The channel, vuid and nickname setters write shared static
 * CommonUtil fields.
 */
package com.yd.ydsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.base.manager.AdViewSpreadManager;
import com.yd.common.util.CommonUtil;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

/**
 * 开屏广告
 */
public class YdSpread {

    private WeakReference<Context> contextRef;
    private String key;
    /**
     * Holds a View visibility constant; the Builder's default is View.VISIBLE.
     */
    private int skipVisibility; //跳过按钮的可见性
    private int countdownSeconds; //倒计时秒数
    private int countdownEndValue; //倒计时结束值
    private AdViewSpreadListener listener;
    private View.OnClickListener skipOnClickListener;
    private RelativeLayout container;
    /**
     * Passed to the manager as-is; both this and skipMargin are null when their setters are not
     * called.
     */
    private int[] skipPositionRules;
    private int[] skipMargin;


    private AdViewSpreadManager manager;

    private YdSpread(WeakReference<Context> contextRef, String key, RelativeLayout container,
                     int skipVisibility, int countdownSeconds, int countdownEndValue,
                     View.OnClickListener skipOnClickListener,
                     AdViewSpreadListener listener,
                     int[] skipPositionRules, int[] skipMargin) {
        this.contextRef = contextRef;
        this.key = key;
        this.container = container;
        this.listener = listener;
        this.skipOnClickListener = skipOnClickListener;
        this.skipVisibility = skipVisibility;
        this.countdownSeconds = countdownSeconds;
        this.countdownEndValue = countdownEndValue;
        this.skipPositionRules = skipPositionRules;
        this.skipMargin = skipMargin;
    }

    /**
     * Description：请求开屏广告
     */
    public void requestSpread() {

        // A stricter check than in the other wrappers: a plain Activity that is not a
        // FragmentActivity is rejected with a Toast.
        if (!(contextRef.get() instanceof FragmentActivity)) {
            Toast.makeText(contextRef.get(), "请传入持有FragmentActivity引用的Context", Toast.LENGTH_SHORT).show();
            return;
        }

        // Toast-only failures here call neither onAdFailed nor onAdClose.
        if (TextUtils.isEmpty(key) || container == null || listener == null) {
            Toast.makeText(contextRef.get(), "参数不齐全", Toast.LENGTH_SHORT).show();
            return;
        }

        // The container is shown before the network check, so it is already visible on the failure
        // paths below.
        container.setVisibility(View.VISIBLE);
        try {
            if ("0".equals(DeviceUtil.getNetworkType())) {
                listener.onAdFailed(new YdError(0, "无网络连接"));
                // Called after onAdFailed so that code waiting for the close event still runs when
                // there is no connection.
                listener.onAdClose();
                return;
            }
            manager = new AdViewSpreadManager();
            manager.request(contextRef, key, container, skipVisibility, countdownSeconds,
                    countdownEndValue, skipOnClickListener,
                    listener, skipPositionRules, skipMargin);
        } catch (Exception e) {
            // Exceptions are reported with code 0 and the exception's message, then followed by
            // the same close callback.
            listener.onAdFailed(new YdError(0, e.getMessage()));
            listener.onAdClose();
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        // After this, requestSpread would call get() on null, so another request needs a newly
        // built YdSpread.
        contextRef = null;
        container = null;
        if (manager != null) {
            manager.destroy();
            // Cleared so that a repeated destroy skips the released manager.
            manager = null;
        }
    }

    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;
        /**
         * Stays visible unless setSkipVisibility changes it.
         */
        private int skipVisibility = View.VISIBLE; //跳过按钮的可见性
        //              倒计时秒数
        private int countdownSeconds = -1;
        //              倒计时结束值
        private int countdownEndValue = 0;
        private RelativeLayout container;
        private AdViewSpreadListener listener;
        private View.OnClickListener skipOnClickListener;
        //              跳过按钮的定位规则
        private int[] skipPositionRules;
        //              跳过按钮的边距
        private int[] skipMargin;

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
         * 设置倒计时结束值
         *
         * @param countdownEndValue 倒计时结束值
         */
        public Builder setCountdownEndValue(int countdownEndValue) {
            // Defaults to 0 when this setter is never called.
            this.countdownEndValue = countdownEndValue;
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
        public Builder setContainer(RelativeLayout container) {
            this.container = container;
            return this;
        }

        /**
         * 设置自定义定位
         *
         * @param skipPositionRules 自定义定位
         */
        public Builder setSkipPositionRules(int[] skipPositionRules) {
            // The caller's array itself is stored here and in YdSpread, so changes made to it
            // before the request are what the manager receives.
            this.skipPositionRules = skipPositionRules;
            return this;
        }


        /**
         * 设置自定义margin
         *
         * @param skipMargin 自定义margin
         */
        public Builder setSkipMargin(int[] skipMargin) {
            this.skipMargin = skipMargin;
            return this;
        }

        /**
         * 设置跳过按钮监听
         *
         * @param skipOnClickListener 跳过按钮监听
         */
        public Builder setSkipOnClickListener(View.OnClickListener skipOnClickListener) {
            this.skipOnClickListener = skipOnClickListener;
            return this;
        }

        /**
         * 设置广告状态监听
         *
         * @param listener 广告状态监听
         */
        public Builder setSpreadListener(AdViewSpreadListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 设置跳过按钮的可见性
         *
         * @param skipVisibility 跳过按钮的可见性
         */
        public Builder setSkipVisibility(int skipVisibility) {
            // Expects a View visibility constant such as View.GONE, which is passed to the manager
            // unchanged.
            this.skipVisibility = skipVisibility;
            return this;
        }

        /**
         * 设置倒计时秒数
         *
         * @param countdownSeconds 倒计时秒数
         */
        public Builder setCountdownSeconds(int countdownSeconds) {
            // Passed on unchanged; the default of -1 is used when this setter is never called.
            this.countdownSeconds = countdownSeconds;
            return this;
        }

        public YdSpread build() {
            return new YdSpread(contextRef, key, container, skipVisibility, countdownSeconds,
                    countdownEndValue, skipOnClickListener,
                    listener,
                    skipPositionRules, skipMargin);

        }

    }
}
