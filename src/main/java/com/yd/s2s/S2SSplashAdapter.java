/*
 * Bridges the S2S SplashAd to the spread-ad contract, with the adapter itself acting as the SDK's
 * listener. load registers it under "s2s_7" when SplashAd is present. handle constructs a SplashAd
 * from key, uuid and the spread manager's viewGroup. Callbacks map to onYdAdSuccess, onYdAdClick
 * or disposeError. disposeError logs the error and flags the result as returned before notifying
 * the listener.
 */
package com.yd.s2s;

import android.view.View;

import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewSpreadAdapter;
import com.yd.base.manager.AdViewSpreadManager;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.s2s.sdk.ad.SplashAd;

import java.util.List;

public class S2SSplashAdapter extends AdViewSpreadAdapter implements OnYqAdListener {

    /**
     * 获取广告平台Id
     */
    private static int getAdType() {
        return 7;
    }

    public static void load(AdViewAdRegistry registry) {
        try {
            Class kls = Class.forName("com.yd.s2s.sdk.ad.SplashAd");
            if (null != kls) {
                registry.registerClass("s2s_" + getAdType(), S2SSplashAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    protected void disposeError(YdError error) {
        LogcatUtil.e("YdSDK-S2S-Spread", "disposeError, " + error.toString());
        isResultReturn = true;
        if (listener == null) {
            return;
        }
        listener.onAdFailed(error);
    }

    @Override
    public void onAdClick(String action) {
        LogcatUtil.d("YdSDK-S2S-Spread", "onAdClick");
        onYdAdClick(action);
    }

    @Override
    public void onAdFailed(YdError error) {
        disposeError(error);
    }

    @Override
    public void onAdViewReceived(View adView) {
        LogcatUtil.d("YdSDK-S2S-Spread", "onAdViewReceived");
        // A view that arrives after the timeout is ignored. adView is not attached here; only
        // success is signalled.
        if (isTimeout) {
            return;
        }
        onYdAdSuccess();

    }

    @Override
    public void onNativeAdReceived(List<AdInfoPoJo> nativeAdList) {
        LogcatUtil.d("YdSDK-S2S-Spread", "onNativeAdReceived");
    }

    @Override
    public void handle() {
        LogcatUtil.d("YdSDK-S2S-Spread", "handle");
        YdError error;
        if (listener == null) {
            LogcatUtil.i("回调监听未初始化");
        } else {
            // The manager reference is cast to AdViewSpreadManager, so this path works only when
            // the adapter belongs to a spread manager.
            if (activityRef == null) {
                error = new YdError("未能获取到上下文");
                listener.onAdFailed(error);
            } else {
                // The adapter keeps no reference to the SplashAd; results come back only through
                // the callbacks on this adapter.
                new SplashAd(activityRef.get(), key, uuid, ((AdViewSpreadManager) adViewManagerReference.get()).viewGroup, this);
            }
        }
    }
}
