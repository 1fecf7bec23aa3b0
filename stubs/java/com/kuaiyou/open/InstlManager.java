// Stand-in for AdView's InstlManager (outside SDK, not served): loads on the main looper (FN sets the listener after
// loadInstlAd; error when the position id is empty); showInstl adds a plain "ad" view to the Activity, reports displayed,
// and after a while removes it and reports closed.
package com.kuaiyou.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuaiyou.open.interfaces.AdViewInstlListener;

public class InstlManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile AdViewInstlListener listener;

    // the boolean FN passes (true) has no effect on the stand-in
    public void loadInstlAd(Context context, String appId, final String posId, boolean flag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onAdFailedReceived("position id empty");
                } else {
                    listener.onAdReceived();
                    listener.onAdReady();
                }
            }
        });
    }

    public void setInstlListener(AdViewInstlListener listener) {
        this.listener = listener;
    }

    public void showInstl(final Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final TextView view = new TextView(activity);
                view.setText("ad");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked();
                    }
                });
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdDisplayed();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) view.getParent()).removeView(view);
                        listener.onAdClosed();
                    }
                }, 3000);
            }
        });
    }
}
