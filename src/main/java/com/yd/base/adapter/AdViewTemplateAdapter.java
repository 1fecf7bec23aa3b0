/*
 * Base for template ads that return ready-made views: initAdapter copies key, uuid, ad count and
 * size from the template manager, and handle starts a request with the caller's listener. On
 * success the list of views goes to onReceived, and clicks carry a position along with the
 * description. destroy drops the listener, so any later callback is ignored by the null checks.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.base.manager.AdViewManager;
import com.yd.base.manager.AdViewTemplateManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class AdViewTemplateAdapter extends AdViewAdapter {

    protected int width;
    protected int height;
    protected int adCount;
    protected AdPlace adPlace;
    protected AdViewTemplateListener listener;

    protected abstract void disposeError(YdError error);

    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        super.initAdapter(context, adViewManager, ration);
        // Requires an Activity context and an AdViewTemplateManager, else the casts throw
        // ClassCastException.
        this.activityRef = new WeakReference<>((Activity) context);
        this.ration = ration;
        this.key = ((AdViewTemplateManager) adViewManagerReference.get()).key;
        this.uuid = ((AdViewTemplateManager) adViewManagerReference.get()).uuid;
        this.adCount = ((AdViewTemplateManager) adViewManagerReference.get()).adCount;
        this.width = ((AdViewTemplateManager) adViewManagerReference.get()).width;
        this.height = ((AdViewTemplateManager) adViewManagerReference.get()).height;
    }

    public abstract void handle(AdViewTemplateListener listener);

    @Override
    public void destroy() {
        super.destroy();
        this.listener = null;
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
        this.adPlace = ration.adplaces.get(0);
        // The ad count is read again, so a change made on the manager after initAdapter applies to
        // this request.
        this.adCount = ((AdViewTemplateManager) adViewManagerReference.get()).adCount;
        return true;
    }

    protected void onYdAdSuccess(List<View> adViews) {
        // The result flag is set before the listener check, so it records the outcome even after
        // destroy has cleared the listener.
        this.isResultReturn = true;
        if(listener == null){
            return;
        }
        listener.onReceived(adViews);
        onSuccess();
    }

    protected void onYdAdClick(int position, String desc){
        if(listener == null){
            return;
        }
        listener.onAdClick(position, desc);
    }
}
