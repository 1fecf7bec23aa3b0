/*
 * Base for native ad adapters: initAdapter copies key, uuid, ad count, size, and the manual-report
 * and logo flags from the native manager. Subclasses start a request through handle with the
 * caller's listener. isConfigDataReady validates the listener, the activity and the ration in that
 * order, reports failures through the listener once it exists, and keeps the first ad place for
 * the request.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.manager.AdViewManager;
import com.yd.base.manager.AdViewNativeManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;

public abstract class AdViewNativeAdapter extends AdViewAdapter{

    public boolean isManualReport;//是否手动上报的广告

    public boolean showLogo;//是否显示默认广告角标

    protected int width;
    protected int height;
    protected int adCount;
    protected AdPlace adPlace;
    protected AdViewNativeListener listener;

    protected abstract void disposeError(YdError error);

    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        super.initAdapter(context, adViewManager, ration);
        // Casting requires an Activity context and an AdViewNativeManager, otherwise
        // ClassCastException is thrown.
        this.activityRef = new WeakReference<>((Activity) context);
        this.ration = ration;
        this.key = ((AdViewNativeManager) adViewManagerReference.get()).key;
        this.uuid = ((AdViewNativeManager) adViewManagerReference.get()).uuid;
        this.adCount = ((AdViewNativeManager) adViewManagerReference.get()).adCount;
        this.width = ((AdViewNativeManager) adViewManagerReference.get()).width;
        this.height = ((AdViewNativeManager) adViewManagerReference.get()).height;
        this.isManualReport = ((AdViewNativeManager) adViewManagerReference.get()).isManualReport;
        this.showLogo = ((AdViewNativeManager) adViewManagerReference.get()).showLogo;
    }

    /**
     * Entry point for a request, taking the listener that results are meant to reach.
     */
    public abstract void handle(AdViewNativeListener listener);

    protected void onYdAdClick(){
        if(listener == null){
            return;
        }
    }

    protected boolean isConfigDataReady() {
        if(this.listener == null){
            LogcatUtil.i("回调监听未初始化");
            return false;
        }
        if(activityRef == null){
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }

        // This guard turns a missing ration, or a missing or empty ad place list, into an
        // onAdFailed callback instead of letting get(0) fail.
        if(ration == null || ration.adplaces == null || ration.adplaces.size() == 0){
            listener.onAdFailed(new YdError("未能获取到广告主信息"));
            return false;
        }
        this.adPlace = ration.adplaces.get(0);
        return true;
    }
}
