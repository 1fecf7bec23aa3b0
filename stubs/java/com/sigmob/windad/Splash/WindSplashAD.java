// Stand-in for Sigmob's WindSplashAD (outside SDK, not served): loads on the main looper (error when the placement id is
// empty), showAd puts a plain "ad" view into the container, reports present, and after a while removes it and reports closed.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;

public class WindSplashAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    /**
     * Only the placement id is checked; no ad is requested, so a non-empty id always loads.
     */
    public void loadAdOnly() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(request.getPlacementId())) {
                    listener.onSplashAdFailToLoad(new WindAdError(400, "placement id empty"), request.getPlacementId());
                } else {
                    listener.onSplashAdSuccessLoad();
                }
            }
        });
    }

    public void showAd(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final TextView view = new TextView(activity);
                view.setText("ad");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onSplashAdClicked();
                    }
                });
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onSplashAdSuccessPresent();
                // Closes itself after 3000 ms, with no skip control.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(view);
                        listener.onSplashClosed();
                    }
                }, 3000);
            }
        });
    }
}
