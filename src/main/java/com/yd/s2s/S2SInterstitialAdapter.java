/*
 * Shows a server-to-server interstitial inside a dialog. load registers it as "s2s_2" when the SDK
 * InterstitialView class is present, and initAdapter copies key, uuid and the result flag from the
 * interstitial manager. handle then starts an InterstitialView request. When a view arrives in
 * time it is detached from any parent, success is recorded and the listener is told of display.
 * The view is then shown in an AdDialog whose dismissal is reported as a close, while failures and
 * clicks go to the same listener when it is set.
 */
package com.yd.s2s;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewAdapter;
import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.manager.AdViewInterstitialManager;
import com.yd.base.manager.AdViewManager;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.Ration;
import com.yd.common.widget.AdDialog;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.s2s.sdk.ad.InterstitialView;

import java.util.List;

/**
 * 插屏
 */
public class S2SInterstitialAdapter extends AdViewAdapter {

    /**
     * Taken from initAdapter and used both to create the request and to host the dialog.
     */
    private Activity activity;
    private AdViewInterstitialListener interstitialListener;

    // 注册键 "s2s_" 后的广告类型编号
    private static int getAdType() {
        return 2;
    }

    public static void load(AdViewAdRegistry adViewAdRegistry) {

        try {
            Class
                    .forName("com.yd.s2s.sdk.ad.InterstitialView");

            adViewAdRegistry.registerClass("s2s_" + getAdType(), S2SInterstitialAdapter.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void handle() {
        // With no listener nothing can be reported, so only a log line is written.
        if (interstitialListener == null) {
            LogcatUtil.i("回调监听未初始化");
            return;
        }
        if (activity == null) {
            interstitialListener.onAdFailed(new YdError("未能获取到上下文"));
            return;
        }
        // Not kept in a field; every outcome arrives through the listener passed here.
        new InterstitialView(activity, key, uuid, new OnYqAdListener() {
            @Override
            public void onAdFailed(YdError error) {
                // A failure still counts as a returned result.
                isResultReturn = true;
                if (interstitialListener == null) return;
                interstitialListener.onAdFailed(error);
            }

            @Override
            public void onAdViewReceived(View adView) {
                // Late, null or unlistened results are discarded before any success is recorded.
                if (isTimeout) return;
                if (adView == null) return;
                if (interstitialListener == null) return;

                // A View can have only one parent, so it is detached before the dialog takes it;
                // adding a still-attached view throws IllegalStateException.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                onSuccess();
                // Display is reported before the dialog is actually shown.
                interstitialListener.onAdDisplay();
                AdDialog adDialog = new AdDialog(activity, adView);
                // Closing is reported on every dismissal, whatever caused it.
                adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (interstitialListener == null) return;
                        interstitialListener.onAdClosed();
                    }
                });
                adDialog.show();
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> list) {

            }

            @Override
            public void onAdClick(String clickUrl) {
                if (interstitialListener == null) return;
                interstitialListener.onAdClick(clickUrl);

            }
        });
    }

    @Override
    public void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        super.initAdapter(context, adViewManager, ration);

        // The context must be an Activity or this cast throws ClassCastException.
        activity = (Activity) context;
        this.ration = ration;

        key = ((AdViewInterstitialManager) adViewManagerReference.get()).key;
        uuid = ((AdViewInterstitialManager) adViewManagerReference.get()).uuid;
        // Unlike the banner and icon adapters, no width or height is copied, since the request
        // takes no size arguments.
        isResultReturn = ((AdViewInterstitialManager) adViewManagerReference.get()).isResultReturn;
        // Listener stored under the key with the _interstitial suffix; when null, handle only logs
        // and returns.
        interstitialListener = (AdViewInterstitialListener) adViewManager.getAdInterface(key, "_interstitial");
    }
}
