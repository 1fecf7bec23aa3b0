/*
 * Base for interstitial ad adapters: initAdapter copies the request settings (key, uuid, size,
 * result flag) from the interstitial manager and looks up the listener registered under the key
 * with the "_interstitial" suffix. Subclasses call isConfigDataReady before requesting, then
 * report outcomes through onYdAdSuccess and onYdAdClick, which forward to that listener. Showing
 * the ad, readiness and back-key handling are left for subclasses to override.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.manager.AdViewInterstitialManager;
import com.yd.base.manager.AdViewManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;

public abstract class AdViewInterstitialAdapter extends AdViewAdapter{

    protected int width;
    protected int height;
    protected AdPlace adPlace;
    protected AdViewInterstitialListener listener;

    protected ViewGroup viewGroup;//插屏激励广告view父布局

    protected boolean isIntersReady;// 广告加载完成

    protected abstract void disposeError(YdError error);

    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        super.initAdapter(context, adViewManager, ration);
        // The context must be an Activity and the manager an AdViewInterstitialManager, or these
        // casts throw ClassCastException.
        this.activityRef = new WeakReference<>((Activity) context);
        this.ration = ration;
        this.key = ((AdViewInterstitialManager) adViewManagerReference.get()).key;
        this.uuid = ((AdViewInterstitialManager) adViewManagerReference.get()).uuid;
        this.width = ((AdViewInterstitialManager) adViewManagerReference.get()).width;
        this.height = ((AdViewInterstitialManager) adViewManagerReference.get()).height;
        this.isResultReturn = ((AdViewInterstitialManager) adViewManagerReference.get()).isResultReturn;
        this.listener = (AdViewInterstitialListener) adViewManager.getAdInterface(key, "_interstitial");
    }

    public void showInterstitialAd() {
    }

    public boolean isIntersReady() {
        return isIntersReady;
    }

    /**
     * By default the key event is left unconsumed by returning false.
     */
    public boolean keyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected boolean isConfigDataReady() {
        // The listener is checked first because every later failure is reported through it.
        if(this.listener == null){
            LogcatUtil.i("回调监听未初始化");
            return false;
        }
        if(this.activityRef == null){
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        // Only the first ad place of the ration is used for the request.
        this.adPlace = ration.adplaces.get(0);
        return true;
    }

    protected void onYdAdSuccess() {
        // The result flag is set before the listener check, so the request counts as answered even
        // when no listener is registered.
        this.isResultReturn = true;
        if(listener == null){
            return;
        }
        listener.onAdReady();
        onSuccess();
    }

    protected void onYdAdClick(String desc){
        if(listener == null){
            return;
        }
        listener.onAdClick(desc);
    }
}
