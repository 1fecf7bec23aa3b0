/*
 * Builds a draw-video ad request and passes it, with a container view, an ad count and a size, to
 * AdViewDrawVideoManager, which loads the ads and reports through the listener. The expected order
 * is build, then requestDrawVideo, then resume and destroy from the host's lifecycle. Both resume
 * and destroy forward to the manager and do nothing until a request has created it. The channel,
 * user ID and nickname setters write process-wide values in CommonUtil that are shared with the
 * other ad classes.
 */
package com.yd.ydsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewDrawVideoListener;
import com.yd.base.manager.AdViewDrawVideoManager;
import com.yd.common.util.CommonUtil;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

/**
 * DrawVideo广告
 */

public class YdDrawVideo {
    private WeakReference<Context> contextRef;
    private String key;
    private int adCount;
    /**
     * Handed to the manager as given; neither the builder nor this class checks it for null.
     */
    private ViewGroup container;
    private AdViewDrawVideoListener listener;
    private int maxTimeoutSeconds;
    /**
     * Created only when requestDrawVideo gets past the network check, so resume and destroy guard
     * against null.
     */
    private AdViewDrawVideoManager drawVideoManager;
    private float width;
    private float height;

    public YdDrawVideo(WeakReference<Context> contextRef, String key, ViewGroup container,int adCount, int maxTimeoutSeconds, float width, float height,AdViewDrawVideoListener listener) {
        this.contextRef = contextRef;
        this.key = key;
        this.container = container;
        this.adCount = adCount;
        this.maxTimeoutSeconds = maxTimeoutSeconds;
        this.listener = listener;
        this.width = width;
        this.height = height;
    }

    public void requestDrawVideo() {
        // Both failure paths report through the listener, so it must be set first. An exception
        // while starting the manager is reported with code 0 and its message.
        try{
            // A network type of "0" ends the request with error code 0 before any manager exists.
            if("0".equals(DeviceUtil.getNetworkType())){
                listener.onAdFailed(new YdError(0,"无网络连接"));
                return;
            }
            drawVideoManager = new AdViewDrawVideoManager();
            drawVideoManager.requestAd(contextRef, key,container,adCount, maxTimeoutSeconds,width,height, listener);
        }catch (Exception e){
            listener.onAdFailed(new YdError(0, e.getMessage()));
        }
    }

    /**
     * activity销毁的时候调用
     */
    public void destroy(){
        if(drawVideoManager!=null){
            drawVideoManager.destroy();
        }
    }

    /**
     * activity resume的时候调用
     */
    public void resume(){
        // Forwarded only once a manager exists. Before a request, or after an offline failure,
        // this is a no-op.
        if(drawVideoManager!=null){
            drawVideoManager.resume();
        }
    }

    public static class Builder{
        private String key;
        /**
         * Defaults to 1, so a builder that never calls setAdCount still asks for one ad.
         */
        private int adCount = 1;
        private WeakReference<Context> contextRef;
        private ViewGroup container;
        private AdViewDrawVideoListener listener;
        private int maxTimeoutSeconds;
        private float width;
        private float height;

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
            // Null or empty values are ignored, keeping the previously stored channel.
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
         * 设置广告个数，限制在1到5之间
         * @param adCount
         */
        public Builder setAdCount(int adCount){
            // Clamps the count into 1 to 5: 8 becomes 5, 0 and -3 become 1, and 3 stays 3.
            if(adCount>5){
                adCount = 5;
            }
            this.adCount = adCount<1?1:adCount;
            return this;
        }

        /**
         * 设置文字图片的媒体容器
         * @param container
         * @return
         */
        public Builder setContainer(ViewGroup container){
            this.container = container;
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

        public Builder setDrawVideoListener(AdViewDrawVideoListener listener){
            this.listener = listener;
            return this;
        }

        public YdDrawVideo build(){
            return new YdDrawVideo(contextRef,key,container, adCount, maxTimeoutSeconds,width,height, listener);
        }
    }

}
