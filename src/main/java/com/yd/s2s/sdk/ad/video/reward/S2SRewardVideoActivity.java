/*
 * Full-screen activity that plays the reward video stored in S2SRewardVideoADManager. onCreate
 * reads the ad, listener and media id, finishes at once if there is no ad, builds the info and
 * finish panels, and starts playback. Preparation sends the display and video-start reports and
 * starts a countdown that refreshes every second and reveals the skip button after skip_time.
 * Completion or skip stops the countdown and shows the finish panel, while an error stops it and
 * reveals the top close button. Either close button or back reports the close, calls onClose and
 * finishes.
 */
package com.yd.s2s.sdk.ad.video.reward;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.yd.common.helper.CommJumpHelper;
import com.yd.common.helper.CommReportHelper;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.util.CommonUtil;
import com.yd.common.util.ImageLoadManager;
import com.yd.s2s.R;
import com.yd.s2s.sdk.comm.S2SADError;

/**
 * S2S 激励视频播放页，广告取自 S2SRewardVideoADManager
 */
public class S2SRewardVideoActivity extends Activity {

    private AdInfoPoJo adInfo;
    private OnS2SRewardVideoADListener listener;
    private String mediaId;
    private VideoView videoView;
    private TextView skipTextView;
    private TextView countdownTextView;
    /**
     * Whole seconds, set on preparation. It is 0 in the skip and close reports if those happen
     * earlier.
     */
    private int duration;
    /**
     * Bound to the looper of the thread that creates the activity, so countdown ticks run on the
     * UI thread.
     */
    private final Handler handler = new Handler();

    // 每秒刷新倒计时，到 skip_time 后显示跳过
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: duration 30 and position 12700 ms gives 12, shown as "18s". Math.max keeps
            // the text at "0s" if the position passes the truncated duration.
            int position = videoView.getCurrentPosition() / 1000;
            countdownTextView.setText(Math.max(duration - position, 0) + "s");
            // Skipping is offered only when skip is 1. With a skip_time of 5, the button appears
            // from the fifth second on and is re-shown on every tick.
            if (adInfo.skip == 1 && position >= adInfo.skip_time) {
                skipTextView.setVisibility(View.VISIBLE);
            }
            // The runnable reschedules itself; only removeCallbacks in showFinish, onError or
            // onDestroy stops it.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Same click handling as the draw view, but the jump uses the media id and the listener may be
     * null.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!CommonUtil.isValidClick()) return;
            adInfo.r_pos_x = v.getX();
            adInfo.r_pos_y = v.getY();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            adInfo.a_pos_x = location[0];
            adInfo.a_pos_y = location[1];
            CommReportHelper.getInstance().reportClick(adInfo);
            CommJumpHelper.getInstance().jump(S2SRewardVideoActivity.this, adInfo, mediaId);
            if (listener != null) listener.onClick(adInfo.click_url);
        }
    };

    private final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            close();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        S2SRewardVideoADManager manager = S2SRewardVideoADManager.getInstance();
        adInfo = manager.getAdInfo();
        listener = manager.getListener();
        mediaId = manager.getMediaId();
        // With no ad, for example after destroy or without init, the activity finishes before
        // setContentView. The return is needed because later lines dereference adInfo.
        if (adInfo == null) {
            finish();
            return;
        }
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s2s_activity_reward_video);

        ((TextView) findViewById(R.id.s2s_activity_reward_video_ad_text_textview)).setText(TextUtils.isEmpty(adInfo.ad_text) ? "广告" : adInfo.ad_text);
        ImageView adLogo = (ImageView) findViewById(R.id.s2s_activity_reward_video_ad_logo_imageview);
        // The bundled logo shows until the remote ad_logo image loads over it.
        adLogo.setImageResource(R.mipmap.s2s_template_ad_logo_ic);
        ImageLoadManager.getInstance().loadImage(adInfo.ad_logo, adLogo);
        fillInfo(R.id.s2s_activity_reward_video_adinfo_logo_imageview, R.id.s2s_activity_reward_video_adinfo_title_textview,
                R.id.s2s_activity_reward_video_adinfo_desc_textview, R.id.s2s_activity_reward_video_adinfo_button);
        fillInfo(R.id.s2s_activity_reward_video_finish_logo_imageview, R.id.s2s_activity_reward_video_finish_title_textview,
                R.id.s2s_activity_reward_video_finish_desc_textview, R.id.s2s_activity_reward_video_finish_button);
        findViewById(R.id.s2s_activity_reward_video_adinfo_container_relativelayout).setOnClickListener(clickListener);
        // Hidden until showFinish; the finish panel's own close button is the usual way out.
        findViewById(R.id.s2s_activity_reward_video_finish_container_relativelayout).setVisibility(View.GONE);
        ImageView finishCloseImageView = (ImageView) findViewById(R.id.s2s_activity_reward_video_finish_close_imageview);
        finishCloseImageView.setImageResource(R.mipmap.s2s_template_close_ic);
        finishCloseImageView.setOnClickListener(closeListener);
        ImageView closeImageView = (ImageView) findViewById(R.id.s2s_activity_reward_video_close_imageview);
        closeImageView.setImageResource(R.mipmap.s2s_template_close_ic);
        closeImageView.setOnClickListener(closeListener);
        // The top close button is shown only from onError.
        closeImageView.setVisibility(View.GONE);

        countdownTextView = (TextView) findViewById(R.id.s2s_activity_reward_video_duration_countdown_textview);
        skipTextView = (TextView) findViewById(R.id.s2s_activity_reward_video_skip_textview);
        skipTextView.setText("跳过");
        skipTextView.setVisibility(View.GONE);
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the skip with the current duration, then stops playback. onComplete is
                // not called; only the finish panel is shown.
                CommReportHelper.getInstance().reportVideoSkip(adInfo, duration);
                videoView.stopPlayback();
                showFinish();
            }
        });
        initVideo();
    }

    /**
     * Same as the draw view's filling, except that a bundled placeholder icon is set before the
     * remote logo loads.
     */
    private void fillInfo(int logoId, int titleId, int descId, int buttonId) {
        ImageView logo = (ImageView) findViewById(logoId);
        logo.setImageResource(R.mipmap.s2s_reward_video_ic);
        ImageLoadManager.getInstance().loadImage(adInfo.logo_icon, logo);
        ((TextView) findViewById(titleId)).setText(adInfo.title);
        ((TextView) findViewById(descId)).setText(adInfo.description);
        TextView button = (TextView) findViewById(buttonId);
        button.setText(!TextUtils.isEmpty(adInfo.button) ? adInfo.button : "1".equals(adInfo.ac_type) ? "开始下载" : "查看详情");
        button.setOnClickListener(clickListener);
    }

    private void initVideo() {
        videoView = (VideoView) findViewById(R.id.s2s_activity_reward_video_videoview);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Milliseconds truncated to whole seconds, for example 30500 becomes 30.
                duration = mp.getDuration() / 1000;
                CommReportHelper.getInstance().reportDisplay(adInfo);
                CommReportHelper.getInstance().reportVideoStart(adInfo, duration);
                // The countdown starts only here because it needs duration and a prepared player.
                handler.post(countdownRunnable);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                CommReportHelper.getInstance().reportVideoEnd(adInfo, duration);
                showFinish();
                if (listener != null) listener.onComplete();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true below marks the error as handled, so onCompletion does not
                // follow. The revealed close button or back is then the only way out.
                handler.removeCallbacks(countdownRunnable);
                findViewById(R.id.s2s_activity_reward_video_close_imageview).setVisibility(View.VISIBLE);
                if (listener != null) listener.onError(new S2SADError(what, "what=" + what + ", extra=" + extra));
                return true;
            }
        });
        videoView.setVideoPath(adInfo.video_url);
        // VideoView keeps this start request and begins playing once preparation completes.
        videoView.start();
    }

    /**
     * Shared by completion and skip: stops the countdown, hides the skip and countdown text, and
     * swaps the info panel for the finish panel.
     */
    private void showFinish() {
        handler.removeCallbacks(countdownRunnable);
        skipTextView.setVisibility(View.GONE);
        countdownTextView.setVisibility(View.GONE);
        findViewById(R.id.s2s_activity_reward_video_adinfo_container_relativelayout).setVisibility(View.GONE);
        findViewById(R.id.s2s_activity_reward_video_finish_container_relativelayout).setVisibility(View.VISIBLE);
    }

    private void close() {
        // Every exit path sends the close report, with the duration as it currently stands.
        CommReportHelper.getInstance().reportVideoClose(adInfo, duration);
        if (listener != null) listener.onClose();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not simply finish; it goes through close so the report and onClose happen too.
        close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-rescheduling countdown from touching views after destroy.
        handler.removeCallbacks(countdownRunnable);
        // videoView is null when onCreate finished early because there was no ad.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
