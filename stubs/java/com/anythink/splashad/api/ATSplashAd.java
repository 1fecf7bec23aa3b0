// Stand-in for TopOn's ATSplashAd (outside SDK, not served): loads on the main looper (error when the placement id is
// empty); show puts a plain "ad" view into the container, reports show, and after a while removes it and reports dismiss.
package com.anythink.splashad.api;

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

public class ATSplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Any non-empty placement id loads at once here; TopOn fetches an ad and can report no fill.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onNoAdError(new AdError("4001", "placement id empty"));
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void show(final Activity activity, final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final ATAdInfo info = new ATAdInfo();
                final TextView view = new TextView(activity);
                view.setText("ad");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick(info);
                    }
                });
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow(info);
                // Dismisses itself after 3000 ms, with no skip control.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(view);
                        listener.onAdDismiss(info, null);
                    }
                }, 3000);
            }
        });
    }
}
