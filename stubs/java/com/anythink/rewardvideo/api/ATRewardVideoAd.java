// Stand-in for TopOn's ATRewardVideoAd (outside SDK, not served): loads on the main looper (error when the placement id
// is empty); show adds a plain "ad" view to the Activity, reports play start, and after a while play end, reward and
// close, removing the view.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoExListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    /**
     * Any non-empty placement id loads at once here; TopOn fetches an ad and can fail.
     */
    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onRewardedVideoAdFailed(new AdError("4001", "placement id empty"));
                } else {
                    ready = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * The scenario argument is ignored here.
     */
    public void show(final Activity activity, String scenario) {
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                final ATAdInfo info = new ATAdInfo();
                final TextView view = new TextView(activity);
                view.setText("ad");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRewardedVideoAdPlayClicked(info);
                    }
                });
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onRewardedVideoAdPlayStart(info);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardedVideoAdPlayEnd(info);
                        listener.onReward(info);
                        ((ViewGroup) view.getParent()).removeView(view);
                        listener.onRewardedVideoAdClosed(info);
                    }
                }, 3000);
            }
        });
    }
}
