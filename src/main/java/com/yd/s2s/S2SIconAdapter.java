/*
 * Adapts a server-to-server icon source. load registers it as "s2s_8" when the SDK IconView class
 * exists. initAdapter copies key, uuid, size and the result flag from the icon manager and keeps
 * the Activity. handle then creates an IconView and requests an ad at that size. SDK callbacks
 * reach the icon listener as failure, display and click events, and a view arriving after the
 * timeout flag is set is ignored.
 */
package com.yd.s2s;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewAdapter;
import com.yd.base.interfaces.AdViewIconListener;
import com.yd.base.manager.AdViewIconManager;
import com.yd.base.manager.AdViewManager;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.s2s.sdk.ad.IconView;

import java.util.List;

/**
 * Icon广告
 */
public class S2SIconAdapter extends AdViewAdapter {

    private IconView iconView = null;
    private int adWidth;
    private int adHeight;
    /**
     * Strong reference set only by initAdapter; handle returns early while it is null.
     */
    private Activity activity;
    private AdViewIconListener iconListener;

    // 注册键 "s2s_" 后的广告类型编号
    private static int getAdType() {
        return 8;
    }

    public static void load(AdViewAdRegistry adViewAdRegistry) {
        try {
            Class
                    .forName("com.yd.s2s.sdk.ad.IconView");

            adViewAdRegistry.registerClass("s2s_" + getAdType(), S2SIconAdapter.class);
        } catch (ClassNotFoundException e) {
            // With the SDK class missing, the stack trace is printed and nothing is registered.
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void handle() {
        // Returns with no callback at all when the manager reference is cleared or no activity was
        // stored.
        if (adViewManagerReference.get() == null || activity == null) {
            return;
        }

        iconView = new IconView(activity, key, uuid, new OnYqAdListener() {
            @Override
            public void onAdFailed(YdError error) {
                // A failure still marks that a result came back.
                isResultReturn = true;
                if (iconListener == null) return;
                iconListener.onAdFailed(error);
            }

            @Override
            public void onAdViewReceived(View iconView) {
                if (isTimeout) return;
                // Success is recorded even when no listener is present to receive the view.
                onSuccess();

                if (iconListener == null) return;
                iconListener.onAdDisplay(iconView);
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> list) {

            }

            @Override
            public void onAdClick(String clickUrl) {
                if (iconListener == null) return;
                iconListener.onAdClick(clickUrl);
            }
        });

        // Size is passed as stored, with no default applied when the manager gave zero.
        iconView.loadAd(adWidth, adHeight);
    }

    @Override
    public void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        super.initAdapter(context, adViewManager, ration);

        activity = (Activity) context;
        this.ration = ration;

        key = ((AdViewIconManager) adViewManagerReference.get()).key;
        uuid = ((AdViewIconManager) adViewManagerReference.get()).uuid;
        // Width and height are copied without conversion and may be zero.
        adWidth = ((AdViewIconManager) adViewManagerReference.get()).width;
        adHeight = ((AdViewIconManager) adViewManagerReference.get()).height;
        isResultReturn = ((AdViewIconManager) adViewManagerReference.get()).isResultReturn;
        // Looked up with the _icon suffix; a null listener means every event is silently dropped.
        iconListener = (AdViewIconListener) adViewManager.getAdInterface(key, "_icon");
    }
}
