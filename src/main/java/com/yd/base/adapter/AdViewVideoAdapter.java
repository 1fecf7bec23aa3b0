/*
 * Base for rewarded video adapters: initAdapter copies key, uuid, ad count, the express flag and
 * the result flag from the video manager, and looks up the "_video" listener. A subclass validates
 * with isConfigDataReady; onYdAdSuccess then marks the video ready and tells the listener it is
 * prepared. showRewardVideo does nothing by default and is left for subclasses to override.
 * onYdAdResultReturn writes the result flag back onto the manager rather than onto this adapter.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.base.interfaces.AdViewVideoListener;
import com.yd.base.manager.AdViewManager;
import com.yd.base.manager.AdViewVideoManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;

public abstract class AdViewVideoAdapter extends AdViewAdapter {

    protected int adCount; // 广告个数
    protected boolean isVideoReady;//视频缓存已经加载完成

    protected boolean isExpress;//是否请求模版广告

    protected AdPlace adPlace;
    protected AdViewVideoListener listener;

    public void showRewardVideo() {
    }

    public boolean isVideoReady() {
        return isVideoReady;
    }

    protected abstract void disposeError(YdError error);

    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        super.initAdapter(context, adViewManager, ration);
        // Casts need an Activity context and an AdViewVideoManager.
        this.activityRef = new WeakReference<>((Activity) context);
        this.ration = ration;
        this.key = ((AdViewVideoManager) adViewManagerReference.get()).key;
        this.uuid = ((AdViewVideoManager) adViewManagerReference.get()).uuid;
        this.adCount = ((AdViewVideoManager) adViewManagerReference.get()).adCount;
        this.isExpress = ((AdViewVideoManager) adViewManagerReference.get()).isExpress;
        this.isResultReturn = ((AdViewVideoManager) adViewManagerReference.get()).isResultReturn;
        this.listener = (AdViewVideoListener) adViewManager.getAdInterface(key, "_video");
    }

    protected boolean isConfigDataReady() {
        if(this.listener == null){
            LogcatUtil.e("回调监听未初始化");
            return false;
        }
        if(activityRef == null){
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        // A missing ration or an empty ad place list makes the check fail without notifying the
        // listener.
        if(ration == null || ration.adplaces == null){
            return false;
        }else if(ration.adplaces.size() == 0){
            return false;
        }
        this.adPlace = ration.adplaces.get(0);
        return true;
    }

    protected void onYdAdSuccess() {
        // Readiness is recorded before the listener check, so isVideoReady turns true even when no
        // listener is registered.
        this.isVideoReady = true;
        if(listener == null){
            return;
        }
        listener.onVideoPrepared();
        onSuccess();
    }

    protected void onYdAdClick(String desc){
        if(listener == null){
            return;
        }
        listener.onAdClick(desc);
    }

    protected void onYdAdResultReturn(){
        // The manager is updated only while it can still be obtained; otherwise the call does
        // nothing.
        if(adViewManagerReference.get() != null){
            ((AdViewVideoManager) adViewManagerReference.get()).isResultReturn = true;
        }
    }
}
