/*
 * Adapts an S2S rewarded-video SDK to the shared video-adapter contract, turning SDK callbacks
 * into listener calls and reports. load registers the class under "s2s_5" only when the SDK class
 * can be loaded. handle then either hands the pre-fetched ad list to the singleton manager or
 * creates and loads a single S2SRewardVideoAD. onLoad reports a display and signals success unless
 * the request has timed out, showRewardVideo launches the SDK's player activity, and destroy
 * releases whichever of the two objects handle used.
 */
package com.yd.s2s;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewVideoAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.s2s.sdk.ad.video.reward.OnS2SRewardVideoADListener;
import com.yd.s2s.sdk.ad.video.reward.S2SRewardVideoAD;
import com.yd.s2s.sdk.ad.video.reward.S2SRewardVideoADManager;
import com.yd.s2s.sdk.ad.video.reward.S2SRewardVideoActivity;
import com.yd.s2s.sdk.comm.S2SADError;

public class S2SRewardVideoAdapter extends AdViewVideoAdapter implements OnS2SRewardVideoADListener {

    private S2SRewardVideoAD rewardVideoAd = null;

    //获取广告平台Id
    private static int getAdType() {
        return 5;
    }

    /**
     * Class.forName works as a presence probe: when the SDK is absent the exception is caught and
     * printed, so the adapter is not registered and the registry cannot select it.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.yd.s2s.sdk.ad.video.reward.S2SRewardVideoAD");
            registry.registerClass("s2s_" +  getAdType(), S2SRewardVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (null != rewardVideoAd) {
            rewardVideoAd.destroy();
        }

        // Mirrors the branch in handle: a non-empty mAdInfoPoJoList means the manager singleton
        // was initialised, so its shared state is torn down as well.
        if(mAdInfoPoJoList!=null && mAdInfoPoJoList.size()>0){
            S2SRewardVideoADManager.getInstance().destroy();
        }
    }

    @Override
    protected void disposeError(YdError error) {
        if (listener == null) {
            return;
        }
        listener.onAdFailed(error);
    }

    @Override
    public void handle() {
        YdError error;
        if (listener == null) {
            error = new YdError("回调监听未初始化");
            disposeError(error);
        } else {
            Activity activity = activityRef.get();
            if (activity != null) {
                Context context = activity.getApplicationContext();
                // When ads are already supplied in mAdInfoPoJoList, the manager singleton is
                // initialised with them and with this adapter as listener. Otherwise a standalone
                // ad object is built from key and uuid and fetched. Only that second path sets
                // rewardVideoAd.
                if(mAdInfoPoJoList!=null && mAdInfoPoJoList.size()>0){
                    S2SRewardVideoADManager.getInstance().init(mAdInfoPoJoList, this).setMediaId(key);
                }else {
                    rewardVideoAd = new S2SRewardVideoAD(context, key, uuid, this);
                    rewardVideoAd.loadAd();
                }
            } else {
                error = new YdError("未能获取到上下文");
                disposeError(error);
            }
        }
    }

    @Override
    public void onClose() {
        if (listener == null) {
            return;
        }
        listener.onAdClose();
    }

    @Override
    public void onComplete() {
        if (listener == null) {
            return;
        }
        // The reward callback follows completion directly, so each completed video is also
        // reported as rewarded.
        listener.onVideoCompleted();
        listener.onVideoReward();
    }

    @Override
    public void onError(S2SADError error) {
        disposeError(new YdError(error.getCode(), error.getMsg()));
    }

    @Override
    public void onLoad() {
        // A load that arrives after the timeout flag is set is dropped, with no display report and
        // no success signal.
        if (isTimeout) {
            return;
        }
        ReportHelper.getInstance().reportDisplay(key, uuid,ration);
        onYdAdSuccess();
    }

    @Override
    public void showRewardVideo() {
        super.showRewardVideo();

        if (listener == null) {
            return;
        }
        // onAdShow fires before the activity check, so a missing activity produces onAdShow
        // followed by onAdFailed.
        listener.onAdShow();

        Activity activity = activityRef.get();
        if (activity != null) {
            activity.startActivity(new Intent(activity, S2SRewardVideoActivity.class));
        } else {
            YdError error = new YdError("未能获取到activity");
            disposeError(error);
        }
    }

    @Override
    public void onClick(String action) {
        onYdAdClick(action);
        ReportHelper.getInstance().reportClick(key, uuid,ration);
    }
}
