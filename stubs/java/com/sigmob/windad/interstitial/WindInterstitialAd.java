// Stand-in for Sigmob's WindInterstitialAd (outside SDK, not served): loads on the main looper (error when the placement
// id is empty); show adds a plain "ad" view to the Activity, reports play start, and after a while play end and close,
// removing the view.
package com.sigmob.windad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;

import java.util.HashMap;

public class WindInterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private WindInterstitialAdListener listener;
    private boolean ready;

    public WindInterstitialAd(Activity activity, WindInterstitialAdRequest request) {
        this.placementId = request.getPlacementId();
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Sigmob's SDK requests an ad from its servers; this stub fetches nothing and reports success
     * on the next main-looper turn for any non-empty placement id.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onInterstitialAdLoadError(new WindAdError(400, "placement id empty"), placementId);
                } else {
                    ready = true;
                    listener.onInterstitialAdLoadSuccess(placementId);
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
                        listener.onInterstitialAdClicked(placementId);
                    }
                });
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onInterstitialAdPlayStart(placementId);
                // The stub closes the ad itself after a fixed 3000 ms, while Sigmob's ad waits for
                // the user to close it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInterstitialAdPlayEnd(placementId);
                        ((ViewGroup) view.getParent()).removeView(view);
                        listener.onInterstitialAdClosed(placementId);
                    }
                }, 3000);
            }
        });
    }
}
