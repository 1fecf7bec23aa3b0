/*
 * Plays reward ads through FnRewardAd for five channels and checks the listener order and the
 * reward report, which must carry the user id and the extra info. It then runs single channel
 * tasks and adapters by hand to check their failure paths. Channel 5 plays in YD's S2S video
 * activity, which the test builds from the recorded intent, completes and closes itself; the other
 * channels end without help. lineWith finds the /v3/reward/send line of a given user in
 * StandInServer's shared log.
 */
package com.fn.sdk.api.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.fn.sdk.FnAdSDK;
import com.fn.sdk.config.FnConfig;
import com.fn.sdk.library.AdBean;
import com.fn.sdk.library.StrategySerial;
import com.fn.sdk.library.RewardAdListener;
import com.fn.sdk.library.YdRewardVideoTask;
import com.fn.sdk.library.SigmobRewardVideoAdapter;
import com.fn.sdk.library.OneWayRewardedAdLoader;
import com.sigmob.windad.WindAdError;
import com.yd.s2s.sdk.ad.video.reward.S2SRewardVideoActivity;
import com.yd.ydsdk.R;
import com.yd.ydsdk.manager.YdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.Await;
import adserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FnRewardAdTest {

    // loaded, shown (onShow or onExpose, as the channel reports it), reward, close; user id and extra info (with
    // characters a form reserves) in the reports
    @Test
    public void rewardPlaysAndClosesOverChannels() throws Exception {
        StandInServer.ensure();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FnAdSDK.initFnSDK(activity, new FnConfig.Builder().appId("fn-app").build());
        // loads YD's classes first: Robolectric takes seconds over that, and FN gives a channel 5 s
        YdConfig.getInstance().init(activity, "yd-app", false);
        // The same activity and SDK init serve every channel; only the listener, user and slot id
        // change per pass.
        for (String ch : new String[]{"2", "5", "8", "10", "11"}) {
            // The nanoTime suffix makes the id unique per channel and run, so lineWith cannot pick
            // up an earlier /v3/reward/send line from the shared log.
            String userId = "fnt-user-" + ch + "-" + System.nanoTime();
            final List<String> events = new ArrayList<>();
            // The & and + in the extra info must reach the server unchanged; the report check
            // below compares them literally.
            new FnRewardAd().setUserId(userId).setExtraInfo("fnt-extra-" + ch + "&tag=a+b").loadAd(activity, "fn-reward-ch" + ch, new FnRewardAdListener() {
                public void onLoaded() { events.add("loaded"); }
                // onShow and onExpose both record "shown", so one expected list fits channels that
                // report either; a channel reporting both would add two entries and fail.
                public void onShow() { events.add("shown"); }
                public void onExpose() { events.add("shown"); }
                public void onReward() { events.add("reward"); }
                // Not recorded: the expected order has no play-end step.
                public void onComplete() { }
                public void onClick() { events.add("click"); }
                public void onClose() { events.add("close"); }
                public void onError(int code, String msg) { events.add("error " + code + " " + msg); }
                public void onCached() { }
            });
            if (ch.equals("5")) {
                // YD's S2S reward video plays in its own activity: finish the video, then close
                final Intent[] started = new Intent[1];
                // Polls until the page starts an activity; the one-element array lets the lambda
                // hand the intent out.
                Await.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
                assertEquals(S2SRewardVideoActivity.class.getName(), started[0].getComponent().getClassName());
                S2SRewardVideoActivity video = Robolectric.buildActivity(S2SRewardVideoActivity.class, started[0]).setup().get();
                VideoView videoView = (VideoView) video.findViewById(R.id.s2s_activity_reward_video_videoview);
                // Ends playback through the completion listener the activity registered, before
                // its close button is pressed.
                shadowOf(videoView).getOnCompletionListener().onCompletion(null);
                video.findViewById(R.id.s2s_activity_reward_video_finish_close_imageview).performClick();
                assertTrue(video.isFinishing());
            }
            // An error also ends the wait, so a failing channel shows up in the list check rather
            // than as a hang.
            Await.until(() -> events.contains("close") || events.toString().contains("error"));
            assertEquals("channel " + ch, Arrays.asList("loaded", "shown", "reward", "close"), events);
            final String user = "userId=" + userId;
            // The report may arrive after onClose, so the test waits for it.
            Await.until(() -> !lineWith(StandInServer.log(), "/v3/reward/send ", user).isEmpty());
            // The raw log line is checked, so the extra info must appear exactly as set, including
            // & and +.
            assertTrue("channel " + ch, lineWith(StandInServer.log(), "/v3/reward/send ", user).contains("extraInfo=fnt-extra-" + ch + "&tag=a+b"));
        }
    }

    // a channel without its ad config, and a Sigmob video that fails to play, end in an error
    @Test
    public void channelFailuresEndInError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FnAdSDK.initFnSDK(activity, new FnConfig.Builder().appId("fn-app").build());
        // Neither task has an ad config; exec must mark its strategy as failed.
        StrategySerial task = new StrategySerial();
        YdRewardVideoTask yd = new YdRewardVideoTask();
        yd.setStrategyModel(task);
        yd.exec();
        assertTrue(task.hasFailed());
        task = new StrategySerial();
        OneWayRewardedAdLoader oneway = new OneWayRewardedAdLoader();
        oneway.setStrategyModel(task);
        oneway.exec();
        assertTrue(task.hasFailed());
        final List<String> events = new ArrayList<>();
        AdBean bean = new AdBean("2", "2", "", "sigmob-key", "sigmob-app", "sigmob-reward", "", 5000L);
        // The listener records only errors, timeouts and closes, the events a failed play could
        // produce.
        SigmobRewardVideoAdapter sigmob = new SigmobRewardVideoAdapter(activity, "sigmob", "", "com.sigmob.windad", "rewardAd", bean, new RewardAdListener() {
            public void onRequest(AdBean b) { }
            public void onClick(AdBean b) { }
            public void onClose(AdBean b) { events.add("close"); }
            public void onLoaded(AdBean b) { }
            public void onExpose(AdBean b) { }
            public void onCached(AdBean b) { }
            public void onShow(AdBean b) { }
            public void onReward(AdBean b) { }
            public void onComplete(AdBean b) { }
            public void onError(int code, String message) { events.add("error " + code); }
            public void onTimeOut(int code, String message) { events.add("timeout " + code); }
        });
        sigmob.setStrategyModel(new StrategySerial());
        // A play error for the bean's slot must reach the listener as error 107, with no close and
        // no timeout.
        sigmob.videoAdListener.onVideoAdPlayError(new WindAdError(500, "video broken"), "sigmob-reward");
        assertEquals(Arrays.asList("error 107"), events);
    }

    /**
     * Returns the first log line that holds both path and part, or "" when none does, which
     * callers test with isEmpty. Callers pass the path with a trailing space, so longer paths do
     * not match.
     */
    private static String lineWith(String log, String path, String part) {
        for (String line : log.split("\n")) {
            if (line.contains(path) && line.contains(part)) {
                return line;
            }
        }
        return "";
    }
}
