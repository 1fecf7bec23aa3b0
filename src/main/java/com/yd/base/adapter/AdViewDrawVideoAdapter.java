/*
 * Base for draw-video adapters. initAdapter copies the key, container, uuid, result flag, ad count
 * and size from the AdViewDrawVideoManager, and takes the listener registered under key with
 * "_draw_video". isConfigDataReady gates a request and selects the first ad place. onYdAdSuccess
 * only marks success and does not notify the listener.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewDrawVideoListener;
import com.yd.base.manager.AdViewDrawVideoManager;
import com.yd.base.manager.AdViewManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;

public abstract class AdViewDrawVideoAdapter extends AdViewAdapter {
    protected AdViewDrawVideoListener listener;
    protected ViewGroup container;
    protected int adCount;
    protected float width;
    protected float height;
    protected AdPlace adPlace;

    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        super.initAdapter(context, adViewManager, ration);

        // The cast requires an Activity context. A failure here makes instantiateAdapter return
        // null.
        activityRef = new WeakReference<>((Activity)context);
        this.ration = ration;
        this.key = ((AdViewDrawVideoManager) adViewManagerReference.get()).key;
        this.container = ((AdViewDrawVideoManager) adViewManagerReference.get()).container;
        this.uuid = ((AdViewDrawVideoManager) adViewManagerReference.get()).uuid;
        this.isResultReturn = ((AdViewDrawVideoManager) adViewManagerReference.get()).isResultReturn;
        // This uses key, so key must be assigned above before this line runs.
        listener = (AdViewDrawVideoListener) adViewManager.getAdInterface(key, "_draw_video");
        this.adCount = ((AdViewDrawVideoManager) adViewManagerReference.get()).adCount;
        this.width = ((AdViewDrawVideoManager) adViewManagerReference.get()).width;
        this.height = ((AdViewDrawVideoManager) adViewManagerReference.get()).height;
    }

    protected boolean isConfigDataReady() {
        if (listener == null) {
            LogcatUtil.e("回调监听未初始化");
            return false;
        } else if (activityRef == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        } else if (ration == null || ration.adplaces == null) {
            return false;
        } else if (ration.adplaces.size() == 0) {
            return false;
        }
        adPlace = ration.adplaces.get(0);

        return true;
    }

    /**
     * Nothing is delivered to the listener here. The subclass is expected to have notified it
     * before calling this.
     */
    protected void onYdAdSuccess() {
        onSuccess();
    }

    protected abstract void disposeError(YdError err);

    //广告被点击
    protected void onYdAdClick(String data) {
        if (listener == null) {
            return;
        }
        listener.onAdClick(data);
    }
}
