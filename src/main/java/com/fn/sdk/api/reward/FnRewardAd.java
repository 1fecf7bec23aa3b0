/*
 * Collects an optional user id and extra info through chainable setters, then passes them to the
 * shared RewardAdManager singleton before starting a reward ad request without a container.
 */
package com.fn.sdk.api.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.fn.sdk.library.RewardAdManager;

public class FnRewardAd {

    private String userId;
    private String extraInfo;

    public void loadAd(Activity activity,String adsId, FnRewardAdListener adListener){
        RewardAdManager manager = RewardAdManager.getInstance();
        // Null or empty values are not forwarded; the manager's setter is not called for them.
        if(!TextUtils.isEmpty(userId)){
            manager.setUserId(userId);
        }
        if(!TextUtils.isEmpty(extraInfo)){
            manager.setExtraInfo(extraInfo);
        }
        manager.handler(activity,null,adsId,adListener);
    }

    public FnRewardAd setExtraInfo(String info){
        extraInfo=info;
        return this;
    }

    public FnRewardAd setUserId(String userId){
        this.userId=userId;
        return this;
    }
}
