/*
 * Requests flow ads through the shared FlowAdController, passing the ad count set beforehand and
 * no container view.
 */
package com.fn.sdk.api.flow;

import android.app.Activity;

import com.fn.sdk.library.FlowAdController;

public class FnFLowAd {

    /**
     * Defaults to one ad; loadAd reads it at call time, so setAdCount must come before loadAd.
     */
    private int adCount=1;

    public void loadAd(Activity activity,String adsId, FnFlowAdListener listener){
        FlowAdController
                .getInstance()
                .setParamCount(adCount)
                .handler(activity,null,adsId,listener);
    }

    public void setAdCount(int i){
        adCount=i;
    }

}
