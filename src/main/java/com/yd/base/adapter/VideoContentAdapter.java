/*
 * Base for video content adapters: initAdapter copies the key, the result flag, the
 * "_video_content" listener and the content type chosen on the manager's builder, and picks the
 * first ad place. onYdAdSuccess marks the result as returned and, when a listener is registered,
 * calls onSuccess without any listener callback of its own.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.base.interfaces.VideoContentListener;
import com.yd.base.manager.AdViewManager;
import com.yd.base.manager.VideoContentManager;
import com.yd.base.type.VideoContentType;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;

public abstract class VideoContentAdapter extends AdViewAdapter{

    /**
     * Stays VideoContentType.NULL until initAdapter reads the builder's type.
     */
    protected int contentType = VideoContentType.NULL;
    protected AdPlace adPlace;
    protected VideoContentListener listener;

    protected abstract void disposeError(YdError error);

    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        super.initAdapter(context, adViewManager, ration);
        this.activityRef = new WeakReference<>((Activity) context);
        this.key = ((VideoContentManager) adViewManagerReference.get()).key;
        this.ration = ration;
        this.isResultReturn = ((VideoContentManager) adViewManagerReference.get()).isResultReturn;
        this.listener = (VideoContentListener) adViewManager.getAdInterface(key, "_video_content");
        // The ad place is taken at init time, so the ration must already hold at least one ad
        // place here.
        this.adPlace = ration.adplaces.get(0);
        this.contentType = ((VideoContentManager) adViewManagerReference.get()).getBuilder().getContentType();
    }

    protected void onYdAdSuccess() {
        this.isResultReturn = true;
        if(listener == null){
            return;
        }
        onSuccess();
    }
}
