package com.fn.sdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.fn.sdk.FnAdSDK;
import com.fn.sdk.api.splash.FnSplashAd;
import com.fn.sdk.api.splash.FnSplashAdListener;
import com.fn.sdk.config.FnConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import adserver.Await;
import adserver.StandInServer;

/** The strategies the server picks, run through a splash load: serial, parallel, groups, and the error ends. */
@RunWith(RobolectricTestRunner.class)
public class AdStrategyManagerTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * Shared by every load in a test; load clears it.
     */
    private final List<String> events = new ArrayList<>();
    private int logStart;

    @Before
    public void setUp() {
        StandInServer.ensure();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        FnAdSDK.initFnSDK(activity, new FnConfig.Builder().appId("fn-app").build());
    }

    private void load(String adsId) {
        events.clear();
        // reported only looks at log lines after this point.
        logStart = StandInServer.log().length();
        new FnSplashAd().loadAd(activity, container, adsId, new FnSplashAdListener() {
            public void onClose() { events.add("close"); }
            public void onClick() { }
            public void onError(int code, String msg) { events.add("error " + code + " " + msg); }
            public void onExposure() { }
            public void onLoaded() { events.add("loaded"); }
        });
    }

    /** Waits for the end of the job; the ad shown meanwhile must be the only view in the container. */
    private void awaitEnd() throws Exception {
        Await.until(() -> container.getChildCount() > 0 || events.toString().contains("error"));
        // Exactly one view: an ad from a failed or slower channel must not be left beside the
        // shown one.
        assertEquals(events.toString(), 1, container.getChildCount());
        Await.until(() -> events.contains("close") || events.toString().contains("error"));
        // Only the last event is checked, so events before the close are not pinned down here.
        assertEquals("close", events.get(events.size() - 1));
    }

    /** Whether the server saw the report path for this third-party slot since the load. */
    private boolean reported(String path, String thirdAdsId) {
        for (String line : StandInServer.log().substring(logStart).split("\n")) {
            // The same whole-value match on thirdAdsId as in the splash test. The path is followed
            // by a space so longer paths do not match.
            if (line.contains(path + " ") && (line.replace(' ', '&') + "&").contains("&thirdAdsId=" + thirdAdsId + "&")) {
                return true;
            }
        }
        return false;
    }

    // serial: channel 10 fails (empty slot id), channel 2 shows
    @Test
    public void serialFallsBackToTheNextChannel() throws Exception {
        load("fn-splash-serial");
        awaitEnd();
        assertTrue(reported("/v3/splash/request", "sigmob-splash"));
    }

    // serial: channel 10 answers only after FN's 5 s channel timer (the looper is not idled meanwhile),
    // so FN starts channel 2; the job must still show an ad and end
    @Test
    public void serialGoesOnAfterAChannelTimesOut() throws Exception {
        load("fn-splash-serial-good");
        // Plain sleeps, up to 200 × 100 ms = 20 s, let FN's 5 s channel timer run out without
        // idling the looper.
        for (int i = 0; i < 200 && !reported("/v3/splash/request", "sigmob-splash"); i++) {
            Thread.sleep(100);
        }
        assertTrue(reported("/v3/splash/request", "sigmob-splash"));
        awaitEnd();
    }

    // parallel (strategyIdentifier 1): channels 10 and 2 start at once, one ad shows
    @Test
    public void parallelStartsAllChannelsAndShowsOne() throws Exception {
        load("fn-splash-parallel");
        awaitEnd();
        assertTrue(reported("/v3/splash/request", "topon-splash"));
        assertTrue(reported("/v3/splash/request", "sigmob-splash"));
    }

    // serial-parallel (parallelNumber 2): the group [10, 8] fails, the group [2] shows
    @Test
    public void groupsFallBackToTheNextGroup() throws Exception {
        load("fn-splash-groups");
        awaitEnd();
        assertTrue(reported("/v3/splash/request", "sigmob-splash"));
    }

    // the server's error code and message, and a strategy without channels, end the job in onError
    @Test
    public void strategyErrorsReachOnError() throws Exception {
        load("fn-error");
        Await.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error 3001 ads slot closed"), events);
        // load clears events, so the second error is checked on its own.
        load("fn-no-channel");
        Await.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error 110 strategy data empty"), events);
        // Neither failed load may have added a view.
        assertEquals(0, container.getChildCount());
    }

    // a null channel list ends in the no-data error
    @Test
    public void nullChannelListReachesOnError() {
        events.clear();
        // With a null channel list, exec reports the error before it returns, so no wait is
        // needed.
        AdStrategyManager.getInstance().setStrategy(null).setParam(activity, container, null, "splashAd", new ErrorListener() {
            public void onTimeOut(int code, String msg) { events.add("timeout " + code); }
            public void onError(int code, String msg) { events.add("error " + code + " " + msg); }
        }).exec();
        assertEquals(Arrays.asList("error 107 no ad data"), events);
    }

    // the timer counts down by its own interval
    @Test
    public void countdownStepsByItsInterval() throws Exception {
        final List<Long> pending = new ArrayList<>();
        final CountDownLatch over = new CountDownLatch(1);
        // A 100 ms step over 300 ms gives pending values of 300, 200 and 100. The end comes
        // through onOver, not as a pending 0.
        new CountdownTimer(0, 100, 300, new TimingListener() {
            public void onStart() { }
            public void onPending(long millisUntilFinished) { pending.add(millisUntilFinished); }
            public void onOver() { over.countDown(); }
        }).run();
        assertTrue(over.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(300L, 200L, 100L), pending);
    }
}
