/*
 * Builds a banner ad request from the caller's settings and hands it to AdViewBannerManager, which
 * loads the ad and reports through the supplied listener. Callers configure a Builder, call build,
 * then requestBanner, and later destroy. The channel, user ID and nickname setters write
 * process-wide values in CommonUtil rather than builder fields, so they also reach the other ad
 * classes that read them.
 */
package com.yd.ydsdk;

import android.content.Context;
import android.text.TextUtils;

import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.base.manager.AdViewBannerManager;
import com.yd.common.util.CommonUtil;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

/**
 * Banner广告 ，第三方调用类
 */

public class YdBanner {
    /**
     * Weak, so the ad object does not keep the Context alive; the same reference is passed to the
     * manager unchanged.
     */
    private WeakReference<Context> contextRef;
    private String key;
    private AdViewBannerListener listener;
    private float width;
    private float height;
    private int maxTimeoutSeconds;
    /**
     * Stays null until requestBanner gets past the network check, which is why destroy guards it
     * and does nothing before that.
     */
    private AdViewBannerManager bannerManager;

    public YdBanner(WeakReference<Context> contextRef, String key, float width, float height, int maxTimeoutSeconds,AdViewBannerListener listener) {
        this.contextRef = contextRef;
        this.key = key;
        this.width = width;
        this.height = height;
        this.maxTimeoutSeconds = maxTimeoutSeconds;
        this.listener = listener;
    }


    /**
     * 请求广告
     */
    public void requestBanner() {
        // The listener must be set before this call because both the offline path and the catch
        // block report through it. Any exception while creating or starting the manager becomes a
        // failure with code 0 and the exception message.
        try{
            // A network type of "0" ends the request here with error code 0, so no manager is
            // created.
            if("0".equals(DeviceUtil.getNetworkType())){
                listener.onAdFailed(new YdError(0,"无网络连接"));
                return;
            }
            bannerManager = new AdViewBannerManager();
            bannerManager.requestAd(contextRef, key, width, height, maxTimeoutSeconds,listener);
        }catch (Exception e){
            listener.onAdFailed(new YdError(0, e.getMessage()));
        }
    }

    /**
     * 销毁广告
     */
    public void destroy(){
        if(bannerManager!=null){
            bannerManager.destroy();
        }
    }


    public static class Builder{
        private String key;
        private AdViewBannerListener listener;
        private float width;
        private float height;
        private int maxTimeoutSeconds;
        private WeakReference<Context> contextRef;
        /**
         * Only the weak reference is kept; width, height and timeout default to 0, and key and
         * listener to null, unless set.
         */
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
            // Null or empty channel IDs are ignored, keeping whatever an earlier call stored.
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
            // Passed on without an emptiness check, unlike the channel and nickname setters.
            CommonUtil.setVuid(userId);
            return this;
        }

        public Builder setNickname(String nickname){
            if(!TextUtils.isEmpty(nickname)) {
                CommonUtil.nickname = nickname;
            }
            return this;
        }

        /**
         * 设置广告回调
         * @param listener
         * @return
         */
        public Builder setBannerListener(AdViewBannerListener listener){
            this.listener = listener;
            return this;
        }

        /**
         * 设置广告宽度
         * @param width
         * @return
         */
        public Builder setWidth(float width){
            this.width = width;
            return this;
        }

        /**
         * 设置广告高度
         * @param height
         * @return
         */
        public Builder setHeight(float height){
            this.height = height;
            return this;
        }

        /**
         * 设置超时时间
         * @param maxTimeoutSeconds
         * @return
         */
        public Builder setMaxTimeoutSeconds(int maxTimeoutSeconds){
            this.maxTimeoutSeconds = maxTimeoutSeconds;
            return this;
        }

        public YdBanner build(){
            return new YdBanner(contextRef,key,width,height,maxTimeoutSeconds,listener);
        }
    }

}
