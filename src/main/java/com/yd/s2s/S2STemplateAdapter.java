/*
 * Supplies template ad views from the S2S SDK to a template listener that arrives through
 * handle(AdViewTemplateListener) instead of the base listener. initAdapter must run first: it
 * copies key, uuid, size, layout type and the result flag from the AdViewTemplateManager and
 * clears the listener. handle then renders pre-fetched ads locally through S2STemplateADManager
 * when mAdInfoPoJoList has entries, or calls loadTemplateAd to fetch a single view. Both paths
 * report either a list of views or an error to the stored listener.
 */
package com.yd.s2s;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewTemplateAdapter;
import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.base.manager.AdViewManager;
import com.yd.base.manager.AdViewTemplateManager;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.s2s.sdk.ad.template.S2STemplateAD;
import com.yd.s2s.sdk.ad.template.S2STemplateADManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class S2STemplateAdapter extends AdViewTemplateAdapter {

    /**
     * Set only in handle(AdViewTemplateListener) and reset to null in initAdapter. disposeError
     * and the SDK callbacks in loadTemplateAd check it for null before use.
     */
    private AdViewTemplateListener templateListener;
    /**
     * adWidth and adHeight come from the template manager in initAdapter and are used only by
     * loadTemplateAd.
     */
    private int adWidth;
    private int adHeight;
    private int layoutType;

    /**
     * 获取广告平台Id
     */
    private static int getAdType() {
        return 10;
    }

    public static void load(AdViewAdRegistry registry) {
        LogcatUtil.d("YdSDK-S2S-Template", "load");
        try {
            // When the SDK class is missing, the exception is swallowed silently and the adapter
            // is not registered under "s2s_10".
            Class kls = Class.forName("com.yd.s2s.sdk.ad.template.S2STemplateAD");
            if (null != kls) {
                registry.registerClass("s2s_" + getAdType(), S2STemplateAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            //S2S SDK 不存在时不注册
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    protected void disposeError(YdError error) {
        LogcatUtil.e("YdSDK-S2S-Template", "disposeError, " + error.toString());
        if (templateListener == null) {
            return;
        }
        templateListener.onAdFailed(error);
    }

    @Override
    public void handle() {
        // 由 handle(AdViewTemplateListener) 替代
    }

    @Override
    public void handle(AdViewTemplateListener adViewTemplateListener) {
        templateListener = adViewTemplateListener;
        LogcatUtil.d("YdSDK-S2S-Template", "handle");
        YdError error;
        //监听为空
        if (templateListener == null) {
            LogcatUtil.i("回调监听未初始化");
        } else {
            //上下文为空
            if (activityRef == null) {
                error = new YdError("未能获取到上下文");
                templateListener.onAdFailed(error);
            } else {

                if(mAdInfoPoJoList!=null && mAdInfoPoJoList.size()>0){
                    // The click callback passes the SDK-supplied index and action to the template
                    // listener unchanged.
                    S2STemplateADManager manager=   new S2STemplateADManager(activityRef.get(), new S2STemplateADManager.OnClickListener() {
                        @Override
                        public void onClick(int index, String action) {
                            templateListener.onAdClick(index,action);
                        }
                    });

                    // buildView renders from the already-fetched list using width and layoutType.
                    // A null or empty result counts as a render failure and is reported with error
                    // code 0.
                    List<View> viewList= manager.setMediaId(key).buildView(width,layoutType,mAdInfoPoJoList);
                    if(viewList!=null && !viewList.isEmpty() && templateListener!=null){
                        templateListener.onReceived(viewList);
                        // The early return keeps the failure report below from firing after a
                        // successful delivery.
                        return;
                    }
                    templateListener.onAdFailed(new YdError(0,"模板视图渲染失败"));
                }else {
                    loadTemplateAd();
                }
            }
        }
    }

    private void loadTemplateAd(){
                new S2STemplateAD(activityRef.get(), key, uuid, new OnYqAdListener() {
                    @Override
                    public void onAdClick(String action) {
                        LogcatUtil.d("YdSDK-S2S-Template", "onAdClick");
                        if (templateListener == null) {
                            return;
                        }
                        templateListener.onAdClick(0, action);
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        // disposeError in this class does not touch isResultReturn, so the flag is
                        // set here before the error is passed on.
                        isResultReturn = true;
                        disposeError(error);
                    }

                    @Override
                    public void onAdViewReceived(View adView) {
                        LogcatUtil.d("YdSDK-S2S-Template", "onAdViewReceived");
                        // Late, null or unheard results are dropped in that order. Only a usable
                        // view triggers onSuccess and is delivered as a one-element list, the same
                        // list form the manager path hands to onReceived.
                        if (isTimeout) {
                            return;
                        }
                        if (adView == null) {
                            return;
                        }
                        if (templateListener == null) {
                            return;
                        }

                        onSuccess();

                        List<View> views = new ArrayList<>();
                        views.add(adView);
                        templateListener.onReceived(views);
                    }

                    @Override
                    public void onNativeAdReceived(List<AdInfoPoJo> nativeAdList) {
                        LogcatUtil.d("YdSDK-S2S-Template", "onNativeAdReceived");
                    }
                }).loadAd(adWidth, adHeight, layoutType);
    }

    @Override
    protected void initAdapter(Context context, AdViewManager manager, Ration ration) {
        super.initAdapter(context, manager, ration);

        // The context is cast to Activity, so the cast throws for any other context type.
        activityRef = new WeakReference<>((Activity) context);
        this.ration = ration;
        // Each field is read from the manager behind adViewManagerReference, which must be an
        // AdViewTemplateManager for these casts to succeed.
        key = ((AdViewTemplateManager) adViewManagerReference.get()).key;
        uuid = ((AdViewTemplateManager) adViewManagerReference.get()).uuid;
        adWidth = ((AdViewTemplateManager) adViewManagerReference.get()).width;
        adHeight = ((AdViewTemplateManager) adViewManagerReference.get()).height;
        layoutType = ((AdViewTemplateManager) adViewManagerReference.get()).layoutType;
        isResultReturn = ((AdViewTemplateManager) adViewManagerReference.get()).isResultReturn;
        // Clearing the listener stops callbacks from reaching a listener from an earlier use until
        // handle supplies a new one.
        templateListener = null;
    }
}
