// Stand-in for TopOn's ATInterstitial (outside SDK, not served): loads on the main looper (error when the placement id
// is empty); show adds a plain "ad" view to the Activity, reports show, and after a while removes it and reports close.
package com.anythink.interstitial.api;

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

public class ATInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATInterstitialExListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialExListener listener) {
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
                    listener.onInterstitialAdLoadFail(new AdError("4001", "placement id empty"));
                } else {
                    ready = true;
                    listener.onInterstitialAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(final Activity activity) {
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
                        listener.onInterstitialAdClicked(info);
                    }
                });
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onInterstitialAdShow(info);
                // Closes itself after 3000 ms; a real TopOn ad stays until the user closes it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) view.getParent()).removeView(view);
                        listener.onInterstitialAdClose(info);
                    }
                }, 3000);
            }
        });
    }
}
