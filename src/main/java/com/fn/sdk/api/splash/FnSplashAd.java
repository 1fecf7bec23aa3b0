package com.fn.sdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.SplashAdManager;

public class FnSplashAd {
    /**
     * @param activity current activity
     * @param container ad container
     * @param adsId from platform
     * @param listener callback result
     */
    public void loadAd(Activity activity, ViewGroup container, String adsId, FnSplashAdListener listener){
        // Unlike interstitial and reward loads, splash passes the caller's container through to
        // the shared manager.
        SplashAdManager.getInstance()
                .handler(activity,container,adsId,listener);
    }
}
