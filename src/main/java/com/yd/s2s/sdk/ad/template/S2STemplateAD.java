/*
 * Requests ad data through a YDSDK builder and gives the caller's listener exactly one view per
 * successful load. A ready view, a failure or a click is passed straight on to the caller's
 * listener. Native ad data is instead rendered by S2STemplateADManager from its first item only,
 * and a click on that template is reported as onAdClick with the item's click action. The
 * constructor stores the activity, key, uuid and listener, and each loadAd call builds a new
 * request from them.
 */
package com.yd.s2s.sdk.ad.template;

import android.app.Activity;
import android.view.View;

import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.config.exception.YdError;
import com.yd.s2s.sdk.helper.YDSDK;

import java.util.List;

/**
 * S2S 模板：请求一条广告，渲染为一个模板视图
 */
public class S2STemplateAD {

    private Activity activity;
    private String key;
    private String uuid;
    private OnYqAdListener listener;

    public S2STemplateAD(Activity activity, String key, String uuid, OnYqAdListener listener) {
        this.activity = activity;
        this.key = key;
        this.uuid = uuid;
        this.listener = listener;
    }

    /**
     * width and layoutType are final because the anonymous listener reads them later, when native
     * data arrives; height only sizes the request.
     */
    public void loadAd(final int width, int height, final int layoutType) {
        new YDSDK.Builder(activity).setKey(key).setUuid(uuid).setWidth(width).setHeight(height).setOnAdListener(new OnYqAdListener() {
            @Override
            public void onAdViewReceived(View view) {
                listener.onAdViewReceived(view);
            }

            @Override
            public void onAdFailed(YdError error) {
                listener.onAdFailed(error);
            }

            @Override
            public void onAdClick(String target) {
                listener.onAdClick(target);
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> list) {
                // Only the first item is rendered, so subList(0, 1) needs at least one item in the
                // list; the key doubles as the media id passed to the click jump.
                List<View> views = new S2STemplateADManager(activity, new S2STemplateADManager.OnClickListener() {
                    @Override
                    public void onClick(int index, String action) {
                        listener.onAdClick(action);
                    }
                }).setMediaId(key).buildView(width, layoutType, list.subList(0, 1));
                // buildView returned one view for the one-item list, so index 0 is the rendered
                // template.
                listener.onAdViewReceived(views.get(0));
            }
        }).build().requestAd(10);
    }
}
