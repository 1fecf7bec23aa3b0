// Stand-in for AdView's VideoManager (outside SDK, not served): loads on the main looper (FN sets the listener after
// loadVideoAd; error when the position id is empty); playVideo adds a plain "ad" view to the Activity, reports start,
// and after a while finished, rewarded and closed, removing the view.
package com.kuaiyou.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuaiyou.open.interfaces.AdViewVideoListener;

public class VideoManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile AdViewVideoListener listener;
    private String posId;
    private boolean ready;

    public void loadVideoAd(Context context, String appId, final String posId) {
        this.posId = posId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onFailedReceivedVideo("position id empty");
                } else {
                    ready = true;
                    listener.onReceivedVideo();
                    listener.onVideoReady();
                }
            }
        });
    }

    public void setVideoListener(AdViewVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void playVideo(final Activity activity) {
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                final TextView view = new TextView(activity);
                view.setText("ad");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onVideoClicked();
                    }
                });
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onVideoStartPlayed();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoFinished();
                        listener.onRewarded(posId);
                        ((ViewGroup) view.getParent()).removeView(view);
                        listener.onVideoClosed();
                    }
                }, 3000);
            }
        });
    }
}
