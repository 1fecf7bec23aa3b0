package com.fn.sdk.api.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.BannerAdAdapter;

public class FnBannerAd {

    /**
     *
     * @param activity current activity
     * @param adContainer ad container
     * @param adsId ads id
     * @param listener callback result
     */
    public void loadAd(Activity activity,ViewGroup adContainer,String adsId, FnBannerAdListener listener){
        // Delegates to the shared BannerAdAdapter instance. This class holds no state, so any
        // instance behaves the same.
        BannerAdAdapter.getInstance().handler(activity,adContainer,adsId,listener);
    }
}
