/*
 * Base for splash-style ads that hand control back through a skip button: initAdapter copies key,
 * uuid, result flag, countdown seconds and the "_spread" listener from the spread manager.
 * isConfigDataReady fetches the container, the skip view and its click handler at request time.
 * onYdAdSuccess announces the display and only then wires the manager's click handler onto the
 * skip view. onYdAdClick and onYdAdClose forward to the listener when one is registered.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.base.manager.AdViewManager;
import com.yd.base.manager.AdViewSpreadManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;

public abstract class AdViewSpreadAdapter extends AdViewAdapter{

    protected ViewGroup viewGroup;
    protected AdPlace adPlace;
    protected TextView skipView; // 跳过按钮
    protected View.OnClickListener skipClickListener;// 跳过按钮点击事件

    protected boolean isResultReturn;//请求是否已经返回结果
    protected AdViewSpreadListener listener;

    /**
     * Taken from the manager's countdownSeconds.
     */
    protected int overTime;//开屏广告超时时间

    protected abstract void disposeError(YdError error);

    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        super.initAdapter(context, adViewManager, ration);
        // The context must be an Activity and the manager an AdViewSpreadManager for these casts
        // to succeed.
        this.activityRef = new WeakReference<>((Activity) context);
        this.ration = ration;
        this.key = ((AdViewSpreadManager) adViewManagerReference.get()).key;
        this.uuid = ((AdViewSpreadManager) adViewManagerReference.get()).uuid;
        this.isResultReturn = ((AdViewSpreadManager) adViewManagerReference.get()).isResultReturn;
        this.listener = (AdViewSpreadListener) adViewManager.getAdInterface(key, "_spread");
        this.overTime = ((AdViewSpreadManager) adViewManagerReference.get()).countdownSeconds;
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
        this.adPlace = ration.adplaces.get(0);
        // Reading these here rather than in initAdapter picks up values set on the manager after
        // the adapter was created.
        this.viewGroup = ((AdViewSpreadManager) adViewManagerReference.get()).viewGroup;
        this.skipView = ((AdViewSpreadManager) adViewManagerReference.get()).skipView;
        this.skipClickListener = ((AdViewSpreadManager) adViewManagerReference.get()).skipClickListener;
        // A null container ends the check without a callback, while an invisible one reports error
        // 7424 through disposeError.
        if(this.viewGroup == null){
            return false;
        }else if(this.viewGroup.getVisibility() != View.VISIBLE){
            disposeError(new YdError(7424, "开屏容器不可见"));
            return false;
        }
        return true;
    }

    protected void onYdAdSuccess() {
        this.isResultReturn = true;
        if(listener == null){
            return;
        }
        listener.onAdDisplay();
        // Both must be present, otherwise the skip view keeps whatever click handling it already
        // had.
        if(skipView != null && skipClickListener != null){
            skipView.setOnClickListener(skipClickListener);
        }
        onSuccess();
    }

    protected void onYdAdClick(String desc){
        if(listener == null){
            return;
        }
        listener.onAdClick(desc);
    }

    protected void onYdAdClose(){
        if(listener != null){
            listener.onAdClose();
        }
    }
}
