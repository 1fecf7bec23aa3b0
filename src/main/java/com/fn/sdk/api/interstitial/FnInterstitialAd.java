/*
 * Hands an interstitial ad request for adsId to the shared InterstitialAdController singleton with
 * no container view; results arrive through the listener.
 */
package com.fn.sdk.api.interstitial;

import android.app.Activity;

import com.fn.sdk.library.InterstitialAdController;

public class FnInterstitialAd{

    public void loadAd(Activity activity,String adsId, FnInterstitialAdListener listener){
        InterstitialAdController.getInstance()
                .handler(activity,
                        null,
                        adsId,
                        listener
                );
    }

}
