/*
 * Builds an icon ad request with integer width and height and hands it to AdViewIconManager, which
 * loads the ad and reports through the listener. Callers configure the Builder, call build, then
 * requestIcon, and later destroy, which acts only once a request has created the manager. The
 * channel, user ID and nickname setters store process-wide values in CommonUtil that are shared
 * with the other ad classes.
 */
package com.yd.ydsdk;

import android.content.Context;
import android.text.TextUtils;

import com.yd.base.interfaces.AdViewIconListener;
import com.yd.base.manager.AdViewIconManager;
import com.yd.common.util.CommonUtil;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

/**
 * Icon广告，第三方调用类
 */

public class YdIcon {
    /**
     * All values are stored as passed, with no range or null checks.
     */
    public YdIcon(WeakReference<Context> contextRef, String key, int width, int height, int maxTimeoutSeconds,AdViewIconListener listener) {
        this.contextRef = contextRef;
        this.key = key;
        this.width = width;
        this.height = height;
        this.maxTimeoutSeconds = maxTimeoutSeconds;
        this.listener = listener;
    }

    private WeakReference<Context> contextRef;
    private String key;
    private AdViewIconListener listener;
    private int width;
    private int height;
    private int maxTimeoutSeconds;
    /**
     * Stays null until requestIcon passes the network check, so destroy is a no-op before that.
     */
    private AdViewIconManager iconManager;

    /**
     * 请求广告
     */
    public void requestIcon() {
        // The listener must be set beforehand, because both the offline path and the catch block
        // call it. Exceptions become failures with code 0 and the exception message.
        try{
            // A network type of "0" ends the request with code 0 and leaves iconManager null.
            if("0".equals(DeviceUtil.getNetworkType())){
                listener.onAdFailed(new YdError(0,"无网络连接"));
                return;
            }
            iconManager = new AdViewIconManager();
            iconManager.requestAd(contextRef, key, width, height, maxTimeoutSeconds,listener);
        }catch (Exception e){
            listener.onAdFailed(new YdError(0, e.getMessage()));
        }
    }

    /**
     * 销毁广告
     */
    public void destroy(){
        if(iconManager !=null){
            iconManager.destroy();
        }
    }

    public static class Builder{
        private String key;
        private AdViewIconListener listener;
        /**
         * Integers here, unlike the float sizes of the banner builder; both default to 0 when
         * unset.
         */
        private int width;
        private int height;
        private int maxTimeoutSeconds;
        private WeakReference<Context> contextRef;

        public Builder(Context context){
            contextRef = new WeakReference<>(context);
        }

        /**
         * 设置广告ID
         * @param key 广告id
         * @return Builder
         */
        public Builder setKey(String key){
            this.key = key;
            return this;
        }

        /**
         * 设置渠道名
         * @param channelId
         * @return
         */
        public Builder setChannelId(String channelId){
            // Null or empty channel IDs leave the stored value unchanged.
            if(!TextUtils.isEmpty(channelId)){
                CommonUtil.channelId = channelId;
            }
            return this;
        }

        /**
         * 设置用户ID
         * @param userId
         * @return
         */
        public Builder setUserId(String userId){
            // No emptiness check here, unlike the channel and nickname setters.
            CommonUtil.setVuid(userId);
            return this;
        }

        public Builder setNickname(String nickname){
            // Null or empty nicknames leave the stored value unchanged.
            if(!TextUtils.isEmpty(nickname)) {
                CommonUtil.nickname = nickname;
            }
            return this;
        }

        /**
         * 设置广告宽度
         * @param width
         * @return
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * 设置广告高度
         * @param height
         * @return
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 设置最大超时时间
         * @param maxTimeoutSeconds
         * @return
         */
        public Builder setMaxTimeoutSeconds(int maxTimeoutSeconds) {
            this.maxTimeoutSeconds = maxTimeoutSeconds;
            return this;
        }

        /**
         * 设置广告回调
         * @param listener
         * @return
         */
        public YdIcon.Builder setIconListener(AdViewIconListener listener) {
            this.listener = listener;
            return this;
        }

        public YdIcon build(){
            return new YdIcon(contextRef,key,width,height,maxTimeoutSeconds,listener);
        }
    }

}
