// Stand-in for Sigmob's WindRewardedVideoAd (outside SDK, not served): loads on the main looper (error when the placement
// id is empty); show adds a plain "ad" view to the Activity, reports play start, and after a while play end and a
// completed close, removing the view.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;

import java.util.HashMap;

public class WindRewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private WindRewardedVideoAdListener listener;
    private boolean ready;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        this.placementId = request.getPlacementId();
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Sigmob's SDK fetches an ad over the network; this stub fetches nothing and succeeds on the
     * next main-looper turn for any non-empty placement id.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onVideoAdLoadError(new WindAdError(400, "placement id empty"), placementId);
                } else {
                    ready = true;
                    listener.onVideoAdLoadSuccess(placementId);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(final Activity activity, HashMap<String, String> options) {
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                final TextView view = new TextView(activity);
                view.setText("ad");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onVideoAdClicked(placementId);
                    }
                });
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onVideoAdPlayStart(placementId);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoAdPlayEnd(placementId);
                        ((ViewGroup) view.getParent()).removeView(view);
                        // The stub always reports a completed reward after a fixed 3000 ms;
                        // Sigmob's SDK reports completion from how the video was actually watched.
                        listener.onVideoAdClosed(new WindRewardInfo(true), placementId);
                    }
                }, 3000);
            }
        });
    }
}
