/*
 * Drives reward video ads from the request to the close. request() builds a YdVideo whose listener
 * logs every callback. loadAndShow waits for prepared, calls show, and replays the started intent
 * into S2SRewardVideoActivity. It then registers a 15-second media entry and passes a prepared
 * MediaPlayer to the VideoView's prepared and completion listeners, so playback runs to its end.
 * The tests then check the event order, the finish panel, the close click, and the impression and
 * play tracking lines, and also cover failures and a timeout without a listener.
 */
package com.yd.ydsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.yd.base.interfaces.AdViewVideoListener;
import com.yd.config.exception.YdError;
import com.yd.s2s.R;
import com.yd.s2s.sdk.ad.video.reward.S2SRewardVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import adserver.Await;
import adserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YdVideoTest {
    private static final String VIDEO = "http://static.adsdk.example/video/v.mp4";
    private Activity activity;
    /**
     * This list is synchronized because Await polls its size through eventCount.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() {
        activity = YdRun.page();
    }

    private YdVideo request(String key) {
        YdVideo video = new YdVideo.Builder(activity).setKey(key).setVideoListener(new AdViewVideoListener() {
            public void onVideoReward() { events.add("reward"); }
            public void onVideoPrepared() { events.add("prepared"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClick(String url) { events.add("click " + url); }
            public void onAdClose() { events.add("close"); }
            public void onVideoCompleted() { events.add("completed"); }
            public void onSkipVideo() { events.add("skip"); }
            public void onAdFailed(YdError e) { events.add("failed " + e.getCode() + " " + e.getMsg()); }
        }).build();
        video.requestRewardVideo();
        return video;
    }

    private Callable<Boolean> eventCount(final int n) {
        return new Callable<Boolean>() { public Boolean call() { return events.size() >= n; } };
    }

    /** Loads, shows, and returns the started reward activity with its video "prepared" (a VideoView plays nothing here). */
    private S2SRewardVideoActivity loadAndShow(String key) throws Exception {
        YdVideo video = request(key);
        Await.until(eventCount(1));
        assertEquals("[prepared]", events.toString());
        // prepared has been reported at this point, and show is called only once the video reports
        // ready.
        assertTrue(video.isReady());
        video.show();
        assertEquals("show", events.get(1));
        // show records the player activity's intent on the calling activity, and the test builds
        // that activity from it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(S2SRewardVideoActivity.class.getName(), started.getComponent().getClassName());
        S2SRewardVideoActivity player = Robolectric.buildActivity(S2SRewardVideoActivity.class, started).setup().get();
        VideoView videoView = (VideoView) player.findViewById(R.id.s2s_activity_reward_video_videoview);
        // The player must load the video URL from the served creative.
        assertEquals(VIDEO, shadowOf(videoView).getVideoPath());
        // MediaInfo takes a duration of 15000 ms and a preparation delay of 0, so prepare() below
        // finishes at once for this data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(15000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(VIDEO);
        mediaPlayer.prepare();
        // Calling the captured listeners in this order plays the video through, and completion is
        // what yields the completed and reward events.
        shadowOf(videoView).getOnPreparedListener().onPrepared(mediaPlayer);
        shadowOf(videoView).getOnCompletionListener().onCompletion(mediaPlayer);
        return player;
    }

    @Test
    public void serverCreativeLoadsShowsRewardsAndCloses() throws Exception {
        int from = StandInServer.log().length();
        S2SRewardVideoActivity player = loadAndShow("yd-reward-ads");
        // reward follows completed in the recorded order.
        assertEquals("[prepared, show, completed, reward]", events.toString());
        assertEquals("Stand-in ad 1", ((TextView) player.findViewById(R.id.s2s_activity_reward_video_finish_title_textview)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.s2s_activity_reward_video_finish_container_relativelayout).getVisibility());
        // The close button sits in the finish panel shown after completion. Clicking it reports
        // close as the fifth event and finishes the activity.
        player.findViewById(R.id.s2s_activity_reward_video_finish_close_imageview).performClick();
        assertEquals("close", events.get(4));
        assertTrue(player.isFinishing());
        // The tracking lines are awaited one by one because they reach the log asynchronously.
        for (String track : new String[]{"impress", "play-start", "play-end", "play-close"}) {
            Await.until(YdRun.logged(from, "/track/" + track + "?mid=yd-reward-ads&n=1"));
        }
    }

    @Test
    public void s2sAdvertiserFetchesTheVideoFromMview() throws Exception {
        int from = StandInServer.log().length();
        loadAndShow("yd-reward-s2s");
        assertEquals("[prepared, show, completed, reward]", events.toString());
        // The s2s path must send an mview body with c_type 2 and this mid.
        assertTrue(YdRun.logged(from, "/yd3/mview/v/3 data={\"version\":\"4.2\",\"c_type\":\"2\",\"mid\":\"yd-reward-s2s\"").call());
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        request("yd-error");
        Await.until(eventCount(1));
        request("yd-empty");
        Await.until(eventCount(2));
        assertEquals("[failed 0 ret=1, failed 0 adInfoList is empty]", events.toString());
    }

    @Test
    public void timeoutWithoutAListenerIsSafeAndTheLateAnswerLoadsNothing() throws Exception {
        int from = StandInServer.log().length();
        // No listener is set, so neither the timeout nor the late answer has a callback to reach.
        YdVideo video = new YdVideo.Builder(activity).setKey("yd-reward-ads").build();
        video.requestRewardVideo();
        YdRun.configAnswersAfterTheTimeout(from, "yd-reward-ads", 6);
        // The late config answer must not make the ad ready.
        assertFalse(video.isReady());
    }
}
