/*
 * Shows one S2S draw video ad as a RelativeLayout. The constructor inflates the layout, fills an
 * info panel and a hidden finish panel with the same ad data, and sets the video path. Playback
 * starts only when the visibility helper reports exposure; at that point the display and
 * video-start reports are sent and onAdShow is called. When the video completes, the info panel is
 * swapped for the finish panel. Clicks record the touch position, report, jump and notify the
 * listener, which is called without null checks and so must be non-null.
 */
package com.yd.s2s.sdk.ad.video.draw;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.yd.common.helper.CommJumpHelper;
import com.yd.common.helper.CommReportHelper;
import com.yd.common.helper.ViewVisibleHelper;
import com.yd.common.listener.VisibilityListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.util.CommonUtil;
import com.yd.common.util.ImageLoadManager;
import com.yd.s2s.R;
import com.yd.s2s.sdk.comm.S2SADError;

/**
 * S2S Draw 视频：可见时开始播放，播完显示结束面板
 */
public class DrawVideoView extends RelativeLayout {

    private Activity activity;
    /**
     * Passed unchanged to the jump helper on every click.
     */
    private String key;
    private AdInfoPoJo adInfo;
    private S2SDrawVideoADListener listener;
    private VideoView videoView;
    /**
     * Whole seconds, set in onPrepared. It stays 0 if exposure reports the video start before
     * preparation has finished.
     */
    private int duration;

    public DrawVideoView(Activity activity, String key, AdInfoPoJo adInfo, S2SDrawVideoADListener listener) {
        super(activity);
        this.activity = activity;
        this.key = key;
        this.adInfo = adInfo;
        this.listener = listener;
        // This attaches to this view, so later findViewById calls find the layout children. It
        // must run before fillInfo and initVideo.
        LayoutInflater.from(activity).inflate(R.layout.view_draw_video, this, true);
        // Both panels get the same data here, so the finish panel is ready when completion reveals
        // it.
        fillInfo(R.id.iv_draw_video_adinfo_logo, R.id.tv_draw_video_adinfo_title, R.id.tv_draw_video_adinfo_des, R.id.bt_draw_video_adinfo);
        fillInfo(R.id.iv_draw_video_finish_logo, R.id.tv_draw_video_finish_title, R.id.tv_draw_video_finish_desc, R.id.bt_draw_video_finish);
        findViewById(R.id.rl_draw_video_adinfo).setOnClickListener(clickListener);
        // The finish panel stays hidden until onCompletion swaps the panels.
        findViewById(R.id.rl_draw_video_finish).setVisibility(GONE);
        initVideo();
    }

    /**
     * Loads the logo, sets title and description, picks the button label and wires the shared
     * click handler for one panel.
     */
    private void fillInfo(int logoId, int titleId, int descId, int buttonId) {
        ImageLoadManager.getInstance().loadImage(adInfo.logo_icon, findViewById(logoId));
        ((TextView) findViewById(titleId)).setText(adInfo.title);
        ((TextView) findViewById(descId)).setText(adInfo.description);
        TextView button = (TextView) findViewById(buttonId);
        // A non-empty ad button text wins. Otherwise ac_type "1" gives the download label and any
        // other value, null included, gives the details label.
        button.setText(!TextUtils.isEmpty(adInfo.button) ? adInfo.button : "1".equals(adInfo.ac_type) ? "开始下载" : "查看详情");
        button.setOnClickListener(clickListener);
    }

    private void initVideo() {
        videoView = (VideoView) findViewById(R.id.vv_draw_video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Converts milliseconds to whole seconds, truncating: 15999 ms becomes 15.
                duration = mp.getDuration() / 1000;
                // onLoad means the video is prepared, not that it is visible or playing.
                listener.onLoad();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // This is the end report, sent before the panels swap and before onComplete.
                CommReportHelper.getInstance().reportVideoEnd(adInfo, duration);
                findViewById(R.id.rl_draw_video_adinfo).setVisibility(GONE);
                findViewById(R.id.rl_draw_video_finish).setVisibility(VISIBLE);
                listener.onComplete();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onError(new S2SADError(what, "what=" + what + ", extra=" + extra));
                // Returning true marks the error as handled, so MediaPlayer does not then call
                // onCompletion and the finish panel stays hidden.
                return true;
            }
        });
        videoView.setVideoPath(adInfo.video_url);
        // The path is set first, and start waits for this exposure callback.
        new ViewVisibleHelper().registerView(this, new VisibilityListener() {
            @Override
            public void exposure() {
                videoView.start();
                CommReportHelper.getInstance().reportDisplay(adInfo);
                CommReportHelper.getInstance().reportVideoStart(adInfo, duration);
                listener.onAdShow();
            }
        });
    }

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rapid repeat taps rejected by isValidClick are dropped before any position, report
            // or jump.
            if (!CommonUtil.isValidClick()) return;
            // Relative position of the tapped view inside its parent; the a_pos fields below hold
            // its absolute screen position.
            adInfo.r_pos_x = v.getX();
            adInfo.r_pos_y = v.getY();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            adInfo.a_pos_x = location[0];
            adInfo.a_pos_y = location[1];
            CommReportHelper.getInstance().reportClick(adInfo);
            CommJumpHelper.getInstance().jump(activity, adInfo, key);
            listener.onClick(adInfo.click_url);
        }
    };
}
