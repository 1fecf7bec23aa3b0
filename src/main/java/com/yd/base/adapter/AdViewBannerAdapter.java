/*
 * Base for banner adapters. initAdapter copies the key, uuid, size and result flag from the
 * AdViewBannerManager and fetches the banner listener registered under key with "_banner".
 * isConfigDataReady gates a request and picks the first ad place. onYdAdSuccess hands the view to
 * the listener before marking success.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.base.manager.AdViewBannerManager;
import com.yd.base.manager.AdViewManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;

public abstract class AdViewBannerAdapter extends AdViewAdapter {
    protected AdViewBannerListener listener;
    protected float width;
    protected float height;
    protected AdPlace adPlace;

    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        super.initAdapter(context, adViewManager, ration);
        // The context must be an Activity. Otherwise the cast throws, and instantiateAdapter
        // catches it and returns null.
        activityRef = new WeakReference<>((Activity)context);
        this.ration = ration;
        // The manager must be an AdViewBannerManager. key has to be assigned before the listener
        // lookup below, which uses it.
        this.key = ((AdViewBannerManager) adViewManagerReference.get()).key;
        this.uuid = ((AdViewBannerManager) adViewManagerReference.get()).uuid;
        this.width = ((AdViewBannerManager) adViewManagerReference.get()).width;
        this.height = ((AdViewBannerManager) adViewManagerReference.get()).height;
        this.isResultReturn = ((AdViewBannerManager) adViewManagerReference.get()).isResultReturn;
        listener = (AdViewBannerListener) adViewManager.getAdInterface(key, "_banner");
    }

    /**
     * Checks run in order, and only a missing or collected Activity is reported to the listener. A
     * null or empty place list returns false silently. With two ad places, only the first is used.
     */
    protected boolean isConfigDataReady() {
        if (listener == null) {
            LogcatUtil.i("回调监听未初始化");
            return false;
        } else if (activityRef == null || activityRef.get() == null) {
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

    protected void onYdAdSuccess(View imgView) {
        if (listener == null) {
            return;
        }
        // The listener receives the view before onSuccess sets isResultReturn.
        listener.onReceived(imgView);
        onSuccess();
    }

    protected abstract void disposeError(YdError err);

    //广告被点击
    protected void onYdAdClick(String adInfo) {
        if (listener == null) {
            return;
        }
        listener.onAdClick(adInfo);
    }
}
